/*
 * Shows a paged list of users who follow, or are followed by, the user id passed in the intent,
 * with the isFans extra choosing which. Pulling down calls onRefresh, which resets the page to 0
 * and asks for a replacement list. Scrolling to the end calls loadMoreData, which appends the next
 * page until a short page sets isShowLastItem. Both paths run through switchGetUserList into
 * getFansList or getFollowList, whose callbacks merge rows into users, update the adapter, advance
 * the page and end the refresh indicator after a delay. Tapping a row opens PersonActivity for
 * that user.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.FansAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 粉丝页
 */
public class FansActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, OnLoadMoreListener,AdapterView.OnItemClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private PullToRefreshListView.InternalListView listView;
    private FansAdapter adapter;
    private ArrayList<User> users = new ArrayList<User>();
    /**
     * Shared paging request: page counts from 0, num is 10 rows, and each successful load adds one
     * to page.
     */
    private ListModel pageMode;
    /**
     * Set once a page returns fewer than 10 rows or none; while it is true, loadMoreData makes no
     * request.
     */
    private boolean isShowLastItem = false;
    /**
     * true lists fans and false lists followed users; the value picks the title, the request and
     * the empty-list text.
     */
    private Boolean isFans;
    private int followiD;
    private LinearLayout llEmpty;
    private TextView tvEmpty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.pulltorefreshlistview);
        setBackButton();
        isFans = (Boolean) getValue4Intent("isFans");
        followiD = (Integer) getValue4Intent("user_id");
        YLog.E("followiD=" + followiD);
        setActTopicName();
        initView();


    }

    /**
     * Title depends on both the mode and whether followiD is the signed-in user's id, e.g. isFans
     * true with another user's id gives "Ta的粉丝".
     */
    void setActTopicName() {
        if (isFans) {
            if (followiD == UserCtl.getInstance().getUserId()) {
                setTopicName("我的粉丝");
            } else {
                setTopicName("Ta的粉丝");
            }
        } else {
            if (followiD == UserCtl.getInstance().getUserId()) {
                setTopicName("我的关注");
            } else {
                setTopicName("Ta的关注");
            }
        }
    }

    public void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_pullListView);
        // Pull works only from the top; further pages come from the list's load-more callback
        // rather than from pulling up.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
        llEmpty = (LinearLayout) findViewById(R.id.ll_fans_crowd_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_crowd_empty);
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setUser_id(UserCtl.getInstance().getUserId());
        pageMode.setFollow_id(followiD);
        listView.setOnItemClickListener(this);
        // Adapter starts without data and receives the users list through update after each load.
        adapter = new FansAdapter(this,null);
        listView.setAdapter(adapter);
        // Puts the list in the refreshing state; the requests themselves are made only from
        // onRefresh and loadMoreData.
        pullToRefreshListView.setRefreshing();

    }

    /**
     * The flag is true for a pull refresh from onRefresh and false for load-more; a true value
     * makes the callback clear users before adding the new rows.
     */
    private void switchGetUserList(Boolean isFooterRefresh) {
        if (isFans) {

            getFansList(pageMode, isFooterRefresh);
        } else {

            getFollowList(pageMode, isFooterRefresh);
        }
    }

    /**
     * Ends the refresh indicator 500 ms later through handler, after both success and failure.
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the position before indexing users, so it relies on a single row in
        // front of the user rows. The selected user's user_id is overwritten with its follow_id
        // before the user is passed as "toperson" to PersonActivity.
        if (adapter != null&&ValidateHelper.isNotEmptyCollection(users)) {
            User user = users.get(position-1);
            if (user != null) {
                Intent intent = new Intent(this, PersonActivity.class);
                user.setUser_id(user.getFollow_id());
                Bundle bundle = new Bundle();
                bundle.putSerializable("toperson", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Empty view shows only when users has no rows after a load.
     */
    private void setEmptyVisble() {
        if (ValidateHelper.isNotEmptyCollection(users)) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
        if(isFans){
            tvEmpty.setText("还没有粉丝哦~");
        }else {
            tvEmpty.setText("还没有关注其他人哦~");
        }
    }

    private void getFansList(ListModel pagerModel, boolean isFooterRefresh) {

        UserCtl.getInstance().getFansList(pagerModel, new ResponseArrayListener<User>() {
            @Override
            public void onSuccess(ArrayList<User> array) {
                // For a refresh, the old rows are dropped and the footer is shown again before the
                // new page is added.
                if (isFooterRefresh) {
                    users.clear();
                    listView.showFooterView();
                    isShowLastItem = false;
                }

                if (ValidateHelper.isNotEmptyCollection(array)) {
                    users.addAll(array);
                }
                setEmptyVisble();
                setFoolter(array);
                adapter.update(users);
                // Page advances even when the page was empty; isShowLastItem is then true, so no
                // further request is made.
                pageMode.setPage(pageMode.getPage() + 1);
                stopLoad();

            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, FansActivity.this);
                stopLoad();
            }
        });
    }

    /**
     * A full page of 10 keeps the footer and allows more loads, while a short or empty page ends
     * paging. For example, pages of 10, 10 and 4 rows give three requests and then stop.
     */
    private void setFoolter(ArrayList<User> array) {
        if (ValidateHelper.isNotEmptyCollection(array)) {
            if (array.size() < 10) {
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

    private void getFollowList(ListModel pagerModel, boolean isFooterRefresh) {
        UserCtl.getInstance().getFollowList(pagerModel, new ResponseArrayListener<User>() {
            @Override
            public void onSuccess(ArrayList<User> array) {
                if (isFooterRefresh) {
                    users.clear();
                    // Page is set to 0 again here before being advanced to 1 below.
                    pageMode.setPage(0);
                    listView.showFooterView();
                    isShowLastItem = false;
                }

                if (ValidateHelper.isNotEmptyCollection(array)) {
                    users.addAll(array);
                }
                setEmptyVisble();
                adapter.update(users);
                pageMode.setPage(pageMode.getPage() + 1);
                setFoolter(array);
                stopLoad();

            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, FansActivity.this);
                stopLoad();
            }
        });
    }

    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            switchGetUserList(false);
        }
    }

    /**
     * Resets the page before the request, so a refresh always fetches the first page.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        pageMode.setPage(0);
        switchGetUserList(true);
    }

}
