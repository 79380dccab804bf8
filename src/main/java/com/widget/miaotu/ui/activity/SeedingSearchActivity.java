/*
 * Runs a search screen: restored search history and server-supplied hot words are shown in a
 * scroll view, and a search swaps that view for a paged result list. History is read from
 * SystemParams under "seeding_search_history_data" and written back through saveData whenever it
 * changes. Pressing Enter, tapping a history row or tapping a hot word stores the term in
 * searchContent and calls getData(true). getData fills miaomuModels page by page through
 * SeedingCtl. currentPage and isSearch are updated there and read by load-more and by the back
 * key.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.SearchHotModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.MiaomuListAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SeedingSearchActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener,OnIRefreshListener,OnILoadMoreListener{

    private IRecyclerView irecyclerView ;
    private MiaomuListAdapter mAdapter;
    private EditText etSearch;
    private TextView tvCancle;
    private ImageView ivDelete;
    private CompanySearchAdapter adapter;
    private LRecyclerView recyclerView;
    private FlowLayout flowLayout;
    private TextView tvClear;
    /**
     * History terms, newest at index 0, shown by the history adapter and persisted by saveData.
     */
    List<String> list = new ArrayList<>();
    /**
     * Hot words filled by selectHotSearch; the hot-word click listeners index into this list by
     * position.
     */
    List<SearchHotModel> searchHotModels = new ArrayList<SearchHotModel>();

    /**
     * Result rows for mAdapter. A refresh replaces them and a load-more appends to them.
     */
    private ArrayList<MiaomuModel> miaomuModels = new ArrayList<MiaomuModel>();
    private InputMethodManager imm;
    private LinearLayout llList;
    /**
     * Reused for every search. Type id 0 and page size 10 are set once in initView, while page and
     * name are set again on each getData call.
     */
    private RequestNurseryList requestNurseryList = new RequestNurseryList();
    /**
     * Next page to request. Example: a search sends page 0 and gets 10 rows, so this becomes 1 and
     * load-more asks for page 1. An empty page leaves it unchanged.
     */
    private int currentPage = 0;
    private ScrollView scrollView;
    /**
     * Term sent by getData. Load-more reuses it, so later pages stay on the same term even if the
     * text box has been edited since.
     */
    private String searchContent ="";
    /**
     * Set once a search succeeds, so the back key returns to the history view instead of closing
     * the screen.
     */
    boolean isSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_seeding_search);
        hideBaseTitleBar();
        initView();
    }

    public void initView(){
        // 历史记录以#分隔保存，最多恢复前5条
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("seeding_search_history_data"))){
            String[] historyData = SystemParams.getInstance().getString("seeding_search_history_data").split("#");
            // Terms after the fifth are skipped. Because saveData writes only this list, the next
            // save drops them from storage too.
            for (int i=0;i<historyData.length;i++){
                if (i<5){
                    list.add(historyData[i]);
                }
            }
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        llList = (LinearLayout) findViewById(R.id.ll_seeding_search_list);
        scrollView = (ScrollView) findViewById(R.id.sc_seeding_search_list);
        irecyclerView = (IRecyclerView) findViewById(R.id.lv_seeding_search_list);

        irecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MiaomuListAdapter(this,miaomuModels);
        //列表视图设置
        irecyclerView.setIAdapter(mAdapter);

        irecyclerView.setOnRefreshListener(this);
        irecyclerView.setOnLoadMoreListener(this);

        etSearch = (EditText) findViewById(R.id.et_seeding_search_text);
        tvCancle = (TextView) findViewById(R.id.tv_seeding_search_cancle);
        ivDelete = (ImageView) findViewById(R.id.iv_seeding_search_delete_text);
        flowLayout = (FlowLayout) findViewById(R.id.fl_seeding_search_hot_list);
        tvClear = (TextView) findViewById(R.id.tv_seeding_search_clear);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_seeding_search_history_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CompanySearchAdapter(SeedingSearchActivity.this,list);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        // The history list has no pull-to-refresh; only the result list does.
        mLRecyclerViewAdapter.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = etSearch.getText().toString();
                if (content.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press runs a single search rather than
                // one for the down and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(ValidateHelper.isNotEmptyString(etSearch.getText().toString())){
                        // Removes an earlier copy of the term so that it moves to the front
                        // instead of appearing twice. Example: [a, b, c] searched with b becomes
                        // [b, a, c].
                        for(int i=0;i<list.size();i++){
                            if(list.get(i).equals(etSearch.getText().toString())){
                                list.remove(i);
                            }
                        }
                        // No size limit is applied here, so history can grow past five during a
                        // session; the limit applies only when restoring.
                        list.add(0,etSearch.getText().toString());
                        adapter.notifyDataSetChanged();
                        YLog.E("etSearch",list.size()+"----");
                        // History is saved before the request, so the term is kept even if the
                        // search fails.
                        saveData();
                        hideKeyBorad();
                        searchContent = etSearch.getText().toString();
                        getData(true);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else{
                        ToastUtil.showLongToast("搜索不能为空");
                    }

                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });

        // The fixed request fields are set here; selectHotSearch below is the only fetch started
        // at startup.
        requestNurseryList.setNursery_type_id(0);
        requestNurseryList.setPage(currentPage);
        requestNurseryList.setNum(10);

        selectHotSearch();
    }

    /**
     * Appends one TextView per hot word without removing existing children. It runs once per
     * successful selectHotSearch, which initView calls only once.
     */
    public void setHotSearchData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(searchHotModels)){
            for (int i=0;i<searchHotModels.size();i++){
                TextView subView = (TextView) inflater.inflate(R.layout.flow_search_text, flowLayout, false);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // MarginLayoutParams values are in pixels, not dp, so the spacing varies with
                // screen density.
                layoutParams.leftMargin = 15;
                layoutParams.rightMargin = 15;
                layoutParams.topMargin = 15;
                layoutParams.bottomMargin = 15;
                subView.setText(searchHotModels.get(i).getSearchWord());
                flowLayout.addView(subView, layoutParams);
                // Copied into a final local so that each listener looks up its own hot word.
                // Tapping a hot word searches but does not add it to history, unlike Enter.
                final int finalI = i;
                subView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        etSearch.setText(searchHotModels.get(finalI).getSearchWord());
                        searchContent = searchHotModels.get(finalI).getSearchWord();
                        getData(true);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_seeding_search_cancle) {
            this.finish();
        } else if (id == R.id.iv_seeding_search_delete_text) {
            etSearch.setText("");
        } else if (id == R.id.tv_seeding_search_clear) {
            // The cleared list is saved at once, so the stored history is empty on the next launch
            // too.
            list.clear();
            saveData();
            adapter.clear();
            adapter.notifyDataSetChanged();
            YLog.E("list", list.size() + "");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Re-runs a history term without moving it to the front or saving history.
        if(adapter!=null&&ValidateHelper.isNotEmptyCollection(list)){
            etSearch.setText(list.get(position));
            searchContent = list.get(position);
            getData(true);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    public void selectHotSearch(){
        SearchHotModel hotModel = new SearchHotModel();
        // The hot-word request is sent with search type "3".
        hotModel.setSearchType("3");
        CompanyCtl.getInstance().selectHotCompany(hotModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                // On an empty result or a failure, the hot-word area simply stays empty.
                if (ValidateHelper.isNotEmptyCollection(list)){
                    searchHotModels.addAll(list);
                    setHotSearchData();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }

    /**
     * Serializes the whole list and overwrites the stored value. initView later splits that stored
     * value on '#'.
     */
    public void saveData() {
        String history = MethordUtil.ListToString(list);
        YLog.E("saveData",history);
        SystemParams.getInstance().setString("seeding_search_history_data", history);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While results are shown, back restores the history view and consumes the press without
        // calling super. The next back press then reaches super and closes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK&&isSearch){
            isSearch = false;
            scrollView.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A refresh restarts at page 0; a load-more sends the current page. The result list replaces
     * the scroll view only after the first successful response.
     */
    public void getData(final boolean isRefresh){
        if (isRefresh){
            currentPage = 0;
        }
        requestNurseryList.setPage(currentPage);
        requestNurseryList.setNursery_type_name(searchContent);
        SeedingCtl.getInstance().selectNurseryDetailListByPage(requestNurseryList, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                // The refresh indicator is stopped on both the success and failure paths.
                irecyclerView.setRefreshing(false);
                isSearch = true;
                scrollView.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
                if (isRefresh) {
                    // Old results are cleared only once the new page arrives, so they stay visible
                    // while the request is pending.
                    miaomuModels.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    miaomuModels.addAll(list);
                    // The page advances only when rows came back, so an empty page is requested
                    // again on the next load-more.
                    currentPage++;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                irecyclerView.setRefreshing(false);
                // A failed refresh empties the list. A failed load-more keeps the rows and the
                // page number, so retrying asks for the same page.
                if (isRefresh) {
                    miaomuModels.clear();
                    mAdapter.notifyDataSetChanged();
                }
                ToastUtil.showLongToast("搜索失败，请稍后重试");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current term from page 0.
        getData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Loads the page after the last one that returned rows, for the same term.
        getData(false);
    }
}
