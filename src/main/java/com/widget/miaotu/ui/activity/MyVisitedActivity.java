/*
 * Lists the users who viewed the current user, fetched ten at a time. Pulling down reloads from
 * the first page, and reaching the end of the list loads the next page. initView first shows any
 * list cached in SystemParams under "myVisitedList", and getData(true) then replaces it with the
 * first page from the server. pageMode carries the page, page size and user id between requests,
 * and its page number advances after each successful response. isShowLastItem stops further
 * loading once a short or empty page arrives.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyVisitedModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyVisitedAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyVisitedActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {
    MyVisitedAdapter adapter;
    Intent intent;
    LinearLayout llEmpty;
    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView listView;
    /**
     * Set once a page with fewer than ten items, or no items, has arrived; loadMoreData does
     * nothing while it is true.
     */
    private boolean isShowLastItem = false;
    /**
     * Backing list for the adapter. initView may replace it with the cached list, and each full
     * reload clears it and fills it again.
     */
    ArrayList<MyVisitedModel> myVisitedModels = new ArrayList<>();
    ListModel pageMode;
    /**
     * Stays 0 when UserCtl has no user id; in that case pageMode gets no user id at start.
     */
    int userId = 0;


    /**
     * Ends the pull-to-refresh indicator whenever a message arrives, whether or not the request
     * has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_my_visited);
        setBackButton();
        setTopicName("看过我的");
        initView();
    }

    public void initView() {
        llEmpty = (LinearLayout) findViewById(R.id.ll_my_visited_empty);
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_visitrd_listView);
        // The widget handles only pulling from the top; paging at the bottom goes through the
        // inner list's load-more listener.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(this);
        listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        listView.setDivider(null);
        listView.setOnLoadMoreListener(this);
        adapter = new MyVisitedAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pageMode = new ListModel();
        // Starts at page 0 with 10 items; the threshold of 10 in setFoolter relies on this page
        // size.
        pageMode.setPage(0);
        pageMode.setNum(10);
        if (UserCtl.getInstance().getUserId() != 0){
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myVisitedList"))) {
            String mySellCollect = SystemParams.getInstance().getString("myVisitedList");
            // The cached JSON fills the list before the server replies, and the getData(true) call
            // below then clears and reloads it.
            myVisitedModels = (ArrayList<MyVisitedModel>) JSONHelper.jsonToList(mySellCollect, MyVisitedModel.class);
            if (ValidateHelper.isNotEmptyCollection(myVisitedModels))
                adapter.update(myVisitedModels);
        }
        getData(true);

    }

    private void setFoolter(ArrayList<MyVisitedModel> list) {

        if (ValidateHelper.isNotEmptyCollection(list)) {
            // A page with fewer than ten items counts as the last one. With 23 visitors, pages 0
            // and 1 bring 10 each, page 2 brings 3, and loading stops. With exactly 20, the third
            // request comes back empty and the else branch stops loading instead.
            if (list.size() < 10) {
                isShowLastItem = true;
                listView.loadComplete();
            } else {
                listView.showFooterView();
                isShowLastItem = false;
            }

        } else {
            isShowLastItem = true;
            listView.loadComplete();
        }

    }

    public void getData(final boolean isFooterRefresh) {
        UserCtl.getInstance().getMyVisitedList(pageMode, new ResponseArrayListener<MyVisitedModel>() {
            @Override
            public void onSuccess(ArrayList<MyVisitedModel> list) {
                // Only a full reload decides whether the empty view shows, so an empty extra page
                // never covers rows that are already listed.
                if (isFooterRefresh)
                    llEmpty.setVisibility(ValidateHelper.isEmptyCollection(list) ? View.VISIBLE : View.GONE);
                if (isFooterRefresh) {
                    myVisitedModels.clear();
                    listView.showFooterView();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(list))
                    myVisitedModels.addAll(list);
                setFoolter(list);
                adapter.update(myVisitedModels);
                // The page advances after every success, reloads included, so after onRefresh
                // resets it to 0 the next load-more asks for page 1.
                pageMode.setPage(pageMode.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // The page counter is not advanced on failure, so the next load-more asks for the
                // same page again.
                listView.loadComplete();
                showToast("网络连接失败，请检查网络");
            }
        });
    }

    private void stopLoad() {
        // 600 ms after a refresh or load-more starts, the handler closes the pull indicator.
        handler.sendEmptyMessageDelayed(0, 600);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MethordUtil.isNetworkConnected(this)) {
            if (null != adapter && ValidateHelper.isNotEmptyCollection(myVisitedModels)) {
                // List positions run one ahead of the data, so position 1 opens the first visitor.
                MyVisitedModel visitedModel = myVisitedModels.get(position - 1);
                if (visitedModel != null) {
                    User user = visitedModel.getUserChildrenInfo();
                    if (user != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toperson", user);
                        startActivityByClass(PersonActivity.class, bundle);
                    }
                }
            }
        } else {
            showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            stopLoad();
            getData(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        pageMode.setPage(0);
        pageMode.setNum(10);
        // Goes back to the first page, with the user id captured in initView, before the full
        // reload.
        pageMode.setUser_id(userId);
        getData(true);
    }
}
