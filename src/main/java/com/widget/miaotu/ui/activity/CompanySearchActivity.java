/*
 * Runs a company name search screen with two panels: a scroll view of recent search terms and
 * server-supplied hot words, and a pull-to-refresh list of matching companies. A search starts in
 * one of three ways: pressing Enter in the box, tapping a hot word, or tapping a history entry.
 * Each of these sets searchContent and calls getData. On a successful response getData hides the
 * scroll view and shows the results panel, and isSearch records that state. The back key reads
 * isSearch to return to the first panel instead of closing. History lives in an in-memory list
 * that is mirrored into SystemParams by saveData.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CompanyListRequestMode;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.SearchHotModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyListAdapter;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Recent search terms, newest first, backing the history RecyclerView; saveData writes it to
     * the "company_search_history_data" key.
     */
    List<String> list = new ArrayList<String>();
    /**
     * Hot search words returned by selectHotSearch; tag click listeners index into it by position.
     */
    List<SearchHotModel> searchHotModels = new ArrayList<SearchHotModel>();
    private CompanySearchAdapter adapter;
    private LRecyclerView recyclerView;
    private EditText etSearch;
    private TextView tvCancle;
    private ImageView ivDelete;
    private FlowLayout flowLayout;
    private TextView tvClear;
    private InputMethodManager imm;
    private LinearLayout llList;
    private ScrollView scrollView;
    /**
     * Reused request object; each getData call overwrites its page, count and company name before
     * sending.
     */
    private CompanyListRequestMode requestMode = new CompanyListRequestMode();
    private ArrayList<CompanyModel> companyList = new ArrayList<>();
    private PullToRefreshListView pulltorefreshlistView;
    private CompanyListAdapter listAdapter;
    private PullToRefreshListView.InternalListView listView;
    /**
     * Query of the last started search; pull-to-refresh repeats it unchanged.
     */
    private String searchContent = "";
    /**
     * True once a search has succeeded and the results panel is showing; onKeyDown resets it.
     */
    boolean isSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_company_search);
        hideBaseTitleBar();
        initView();
    }

    public void initView() {
        //取出历史搜索记录
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("company_search_history_data"))) {
            String[] histories = SystemParams.getInstance().getString("company_search_history_data").split("#");
            for (int i = 0; i < histories.length; i++) {
                if (i < 5)
                    list.add(histories[i]);
            }
        }

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        llList = (LinearLayout) findViewById(R.id.ll_company_search_list);
        scrollView = (ScrollView) findViewById(R.id.sc_company_search_list);
        pulltorefreshlistView = (PullToRefreshListView) findViewById(R.id.lv_company_search_list);
        // Pulling works only from the top, so a refresh reruns the first page and there is no
        // load-more.
        pulltorefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pulltorefreshlistView.getRefreshableView();
        listAdapter = new CompanyListAdapter(this, companyList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setSelector(R.color.transparent);//去点击边框
        pulltorefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        etSearch = (EditText) findViewById(R.id.et_company_search_text);
        tvCancle = (TextView) findViewById(R.id.tv_company_search_cancle);
        ivDelete = (ImageView) findViewById(R.id.iv_company_search_delete_text);
        flowLayout = (FlowLayout) findViewById(R.id.fl_company_search_hot_list);
        tvClear = (TextView) findViewById(R.id.tv_company_search_clear);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_company_search_history_recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompanySearchAdapter(this, list);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        // The history list is local data, so pull-to-refresh is turned off on the RecyclerView
        // wrapper.
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        //recyclerView被禁用下拉刷新功能
        mLRecyclerViewAdapter.setPullRefreshEnabled(false);
        //给RecyclerView设置item点击监听
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        //EditText的监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = etSearch.getText().toString();
                // The clear icon is shown only while the box holds text; tapping it empties the
                // box, which hides the icon again.
                if (content.length() > 0)
                    ivDelete.setVisibility(View.VISIBLE);
                else
                    ivDelete.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //发起请求
        etSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter is handled, so one key press starts one search
                // rather than one on down and another on up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ValidateHelper.isNotEmptyString(etSearch.getText().toString())) {
                        //有重复数据则删除
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(etSearch.getText().toString()))
                                list.remove(i);
                        }
                        // The term goes in at index 0 so the history reads newest first, and
                        // saveData then persists the whole list.
                        list.add(0, etSearch.getText().toString());
                        adapter.notifyDataSetChanged();
                        YLog.E("etSearch", list.size() + "----");
                        saveData();
                        hideKeyBorad();
                        searchContent = etSearch.getText().toString();
                        getData();
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        ToastUtil.showLongToast("搜索不能为空");
                    }

                }
                // Returning false lets the EditText still process the key itself.
                return false;
            }

        });

        // Hot words are fetched asynchronously each time the screen is created; setHotSearchData
        // draws them on success.
        selectHotSearch();
    }


    /**
     * 设置热搜数据
     */
    public void setHotSearchData() {
        // Appends one inflated TextView per hot word to flowLayout without clearing it first; it
        // runs only from the success path of selectHotSearch with a non-empty list.
        LayoutInflater inflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(searchHotModels))
            for (int i = 0; i < searchHotModels.size(); i++) {
                TextView subView = (TextView) inflater.inflate(R.layout.flow_search_text, flowLayout, false);

                // Each tag gets a 15 px margin on every side, so neighbouring tags end up 30 px
                // apart.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //TextView之间的间隔
                layoutParams.leftMargin = 15;
                layoutParams.rightMargin = 15;
                layoutParams.topMargin = 15;
                layoutParams.bottomMargin = 15;
                subView.setText(searchHotModels.get(i).getSearchWord());
                flowLayout.addView(subView, layoutParams);
                // The loop index is copied to a final local so the anonymous listener can read the
                // word at that position.
                final int finalI = i;
                subView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A hot-word tap fills the box and searches, but unlike Enter it does not
                        // add the word to history.
                        etSearch.setText(searchHotModels.get(finalI).getSearchWord());
                        searchContent = searchHotModels.get(finalI).getSearchWord();
                        getData();
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });
            }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id for the three controls registered in initView.
        int id = v.getId();
        if (id == R.id.tv_company_search_cancle) {
            finish();
        } else if (id == R.id.iv_company_search_delete_text) {
            etSearch.setText("");
        } else if (id == R.id.tv_company_search_clear) {
            // The backing list is cleared and the empty result is persisted before the adapter is
            // cleared, so the stored history is emptied as well as the screen.
            list.clear();
            saveData();
            adapter.clear();
            adapter.notifyDataSetChanged();
            YLog.E("list", list.size() + "");
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        if (adapter != null) {
            final List<String> data = list;

            // With an empty history there is nothing to index, so the tap is ignored.
            if (!ValidateHelper.isNotEmptyCollection(data)) return;
            etSearch.setText(list.get(i));
            searchContent = list.get(i);
            getData();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onItemLongClick(View view, int i) {
    }


    public void selectHotSearch() {
        SearchHotModel hotModels = new SearchHotModel();
        hotModels.setSearchType("1");
        CompanyCtl.getInstance().selectHotCompany(hotModels, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    // Results are appended to any hot words already held, then rendered.
                    searchHotModels.addAll(arrayList);
                    setHotSearchData();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }
        });
    }

    private synchronized void getData() {
        // Every search asks for page 0 with 10 results, so at most the first ten matches are
        // shown.
        requestMode.setPage(0);
        requestMode.setNum(10);
        requestMode.setCompany_name(searchContent);
        YLog.E("requestMode", "" + requestMode);
        CompanyCtl.getInstance().GetCompanyList(requestMode, new ResponseArrayListener<CompanyModel>() {
            @Override
            public void onSuccess(ArrayList<CompanyModel> data) {
                isSearch = true;
                // On success the history/hot panel is hidden and the results list shown; isSearch
                // lets the back key undo this.
                scrollView.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
                pulltorefreshlistView.onRefreshComplete();
                // A null result keeps the previous list, while a non-null one replaces it
                // entirely.
                if (data != null) {
                    companyList.clear();
                    companyList.addAll(data);
                    listAdapter.update(companyList);
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // Failure stops the refresh spinner and empties the results but does not switch
                // panels.
                pulltorefreshlistView.onRefreshComplete();
                companyList.clear();
                listAdapter.update(companyList);
                ToastUtil.showLongToast("搜索失败，请稍后重试");
            }
        });
    }

    /**
     * 保存数据
     */
    public void saveData() {
        // initView reads this string back by splitting it on "#".
        String string = MethordUtil.ListToString(list);
        YLog.E("saveData", string);
        SystemParams.getInstance().setString("company_search_history_data", string);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while results are showing returns to the history panel and consumes the key; in
        // every other case the default handling, such as closing, runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isSearch) {
            isSearch = false;
            scrollView.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

}
