/*
 * Runs a people search screen. At start it loads up to five saved query strings into the search
 * history list and asks the user service for nearby users, whose nicknames become tappable chips
 * that open a profile. Submitting a query with Enter, or tapping a history entry, sets
 * searchContent and calls getData. getData fetches matching contacts from the company service and
 * swaps the history/hot panel for the result list. History edits are persisted through saveData,
 * and the back key first returns from results to the history panel before leaving the screen.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ContactsListRequestMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.ContactsListAdapter1;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 人搜索页面
 */
public class PeopleSearchActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private EditText etSearch;
    private TextView tvCancle;
    private ImageView ivDelete;
    private TextView tvTitle;//标题
    private FlowLayout flowLayout;//热门搜索布局
    private TextView tvClear;//清除搜索历史
    private LRecyclerView recyclerView;//搜索历史列表
    private ScrollView scrollView;//历史结果/热门搜索滚动视图
    private LinearLayout llList;//搜索结果列表
    private PullToRefreshListView pulltorefreshlistView;//下拉刷新列表

    /**
     * Request for nearby users; it is filled in and sent only by selectNearPeople.
     */
    private LocationMdel location = new LocationMdel();
    /**
     * Nearby users from the service; each chip's click handler looks up its user in this list by
     * position.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Search history, newest first, passed to CompanySearchAdapter; every edit here is followed by
     * notifyDataSetChanged.
     */
    List<String> list = new ArrayList<>();
    private CompanySearchAdapter adapter;//搜索历史适配器
    private ContactsListAdapter1 listAdapter;//搜索结果适配器

    private ArrayList<ContactMode> contactsList = new ArrayList<>();
    private ContactsListRequestMode requestMode = new ContactsListRequestMode();//人脉搜索传参
    /**
     * Last submitted query; getData always sends this value, so pull-to-refresh repeats the same
     * search.
     */
    private String searchContent = "";//搜索内容
    private Intent intent;
    private InputMethodManager imm;//软件盘管理类
    private PullToRefreshListView.InternalListView listView;
    /**
     * True while the result list is showing; set by a successful search and cleared by the back
     * key in onKeyDown.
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

        // History is stored as one string; it is split on '#' and only the first five pieces are
        // kept, e.g. "a#b#c#d#e#f" loads a to e.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("people_search_history_data"))) {
            String[] items = SystemParams.getInstance().getString("people_search_history_data").split("#");
            for (int i = 0; i < items.length; i++) {
                if (i < 5) {
                    list.add(items[i]);
                }
            }
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        llList = (LinearLayout) findViewById(R.id.ll_company_search_list);
        scrollView = (ScrollView) findViewById(R.id.sc_company_search_list);
        pulltorefreshlistView = (PullToRefreshListView) findViewById(R.id.lv_company_search_list);
        // Only pull-down from the top is enabled, and it re-runs getData with the current
        // searchContent.
        pulltorefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pulltorefreshlistView.getRefreshableView();
        listAdapter = new ContactsListAdapter1(this, contactsList);
        pulltorefreshlistView.setAdapter(listAdapter);
        pulltorefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        etSearch = (EditText) findViewById(R.id.et_company_search_text);
        tvCancle = (TextView) findViewById(R.id.tv_company_search_cancle);
        ivDelete = (ImageView) findViewById(R.id.iv_company_search_delete_text);
        tvTitle = (TextView) findViewById(R.id.tv_company_search_text);
        tvTitle.setText("附近的人");
        flowLayout = (FlowLayout) findViewById(R.id.fl_company_search_hot_list);
        tvClear = (TextView) findViewById(R.id.tv_company_search_clear);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_company_search_history_recylerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CompanySearchAdapter(this, list);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(this);

        ivDelete.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        // Shows the clear-text icon only while the box holds text.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down half of Enter so one press submits once; an empty box
                // shows a toast instead.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ValidateHelper.isNotEmptyString(etSearch.getText().toString())) {
                        // Drops an earlier copy of the query, then puts it first, so a repeated
                        // search moves to the top of the history.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(etSearch.getText().toString())) {
                                list.remove(i);
                            }
                        }
                        list.add(0, etSearch.getText().toString());
                        adapter.notifyDataSetChanged();
                        YLog.E("etSearch", list.size() + "----");
                        // History is saved before the network call, so the query is kept even if
                        // the search fails.
                        saveData();
                        searchContent = etSearch.getText().toString();
                        getData();
                        hideKeyBorad();
                    } else {
                        ToastUtil.showLongToast("搜索不能为空");
                    }
                }
                // Returning false lets the EditText still handle the key in its usual way.
                return false;
            }
        });
        // The nearby-user request is issued once per creation, and chips appear only when it
        // succeeds with a non-empty list.
        selectNearPeople();
    }

    /**
     * 获取当前用户附近的人列表
     */
    private void selectNearPeople() {
        //返回个数
        location.setNum(10);
        //页
        location.setPage(0);
        //列表接口版本
        location.setVersion("2");
        // Without a known address, the request goes out without its latitude and longitude being
        // set here.
        Address address = MiaoTuAppcation.getAddress();
        if (address != null) {
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
        }
        UserCtl.getInstance().getLatLngByUser(location, new ResponseObjectListener<UserListModel>() {
            @Override
            public void onSuccess(UserListModel object) {
                if (object != null && ValidateHelper.isNotEmptyCollection(object.getUserList())) {
                    // Results are appended rather than replaced, and setHotSearchData then adds a
                    // chip for every entry in users.
                    users.addAll(object.getUserList());
                    YLog.E("users",users.size() + "==");
                    setHotSearchData();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }

    /**
     * 热门搜索内容
     */
    public void setHotSearchData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(users)) {
            for (int i = 0; i < users.size(); i++) {
                TextView subView = (TextView) inflater.inflate(R.layout.flow_search_text, flowLayout, false);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // MarginLayoutParams values are in raw pixels, not dp, so the chip spacing varies
                // with screen density.
                layoutParams.leftMargin = 15;
                layoutParams.rightMargin = 15;
                layoutParams.topMargin = 15;
                layoutParams.bottomMargin = 15;
                subView.setText(users.get(i).getNickname());
                flowLayout.addView(subView, layoutParams);
                // Copies the loop index into a final local so the click handler can fetch the
                // matching user.
                final int finalI = i;
                subView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(PeopleSearchActivity.this, PersonActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole user object is passed under the key "toperson" for
                        // PersonActivity to read.
                        bundle.putSerializable("toperson", (Serializable) users.get(finalI));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_company_search_cancle) {
            finish();
        } else if (id == R.id.iv_company_search_delete_text) {
            etSearch.setText("");
        } else if (id == R.id.tv_company_search_clear) {
            // Clearing writes the empty list to storage at once, so the history stays empty on the
            // next launch; it then clears and refreshes the history adapter.
            list.clear();
            saveData();
            adapter.clear();
            adapter.notifyDataSetChanged();
            YLog.E("list", list.size() + "");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tapped history entry becomes the query and runs at once, without reordering or
        // resaving the history.
        if (adapter != null && ValidateHelper.isNotEmptyCollection(list)) {
            etSearch.setText(list.get(position));
            searchContent = list.get(position);
            getData();
            hideKeyBorad();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * 向服务器发送数据
     */
    private void getData() {
        // Every call asks for the first page of ten, so a refresh replays the same query rather
        // than loading more.
        requestMode.setUser_id(UserCtl.getInstance().getUserId());
        requestMode.setPage(0);
        requestMode.setNum(10);
        //搜索内容
        requestMode.setNickname(searchContent);
        YLog.E("requestMode", requestMode + "");
        CompanyCtl.getInstance().GetContactsList(requestMode, new ResponseArrayListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(@SuppressWarnings("rawtypes") ArrayList list) {
                // Marks the result panel as shown so the back key knows to return to the history
                // panel first.
                isSearch = true;
                scrollView.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
                pulltorefreshlistView.onRefreshComplete();
                // A null list keeps the previous rows; otherwise the rows are replaced, not
                // appended.
                if (list != null) {
                    contactsList.clear();
                    contactsList.addAll(list);
                    listAdapter.update(contactsList);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // Every request is a new search from page 0, so a failure drops the previous
                // query's results and tells the user.
                pulltorefreshlistView.onRefreshComplete();
                contactsList.clear();
                listAdapter.update(contactsList);
                ToastUtil.showLongToast("搜索失败，请稍后重试");
            }
        });
    }

    /**
     * 保存到本地
     */
    public void saveData() {
        // initView later splits this stored string on '#', so the format ListToString produces has
        // to match that split.
        String history = MethordUtil.ListToString(list);
        YLog.E("saveData", history);
        SystemParams.getInstance().setString("people_search_history_data", history);
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while results are visible hides them and shows the history/hot panel again, and
        // returning false without calling super keeps the activity open. Any other key, or back
        // from the history panel, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearch == true) {
            isSearch = false;
            scrollView.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
