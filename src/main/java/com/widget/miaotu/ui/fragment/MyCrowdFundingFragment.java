/*
 * Lists the crowdfunding entries the current user has joined, ten per page, with the request model
 * set to "8", in a pull-to-refresh list that loads more at its footer. initView builds the list
 * and loads the first page at once. Pulling down resets the request model and reloads, and
 * reaching the footer asks for the next page unless the last page came back short. Each success
 * appends to activityModels, updates the footer through setFoolter and advances the page counter.
 * Tapping an item opens its detail screen for a result, and onCrowdActivityResult writes the
 * returned status and amounts back into that item.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.CrowdfundDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyCrowdFundingAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyCrowdFundingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    private View view;//根视图

    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView xListView;


    private LinearLayout llEmpty;
    private TextView tvEmpty;

    BaseActivity activity;
    private MyCrowdFundingAdapter adapter;
    private ArrayList<ActivityModel> activityModels = new ArrayList<>();
    /**
     * Request state shared by reload and load-more. Its page field is the next page to ask for.
     */
    private ListModel pageModel;
    /**
     * True once a page came back short or empty. While it is true, loadMoreData sends no request.
     */
    private boolean isShowLastItem = false;

    private Intent intent;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.act_my_activitys, null);
        initView();
        return this.view;
    }

    /**
     * 初始化界面
     */
    public void initView() {
        llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_my_activitys_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_act_my_activity_empty);

        this.pullToRefreshView = (PullToRefreshListView) this.view.findViewById(R.id.xv_activity_list);
        // Only a pull from the top triggers a refresh. Paging goes through the inner list's
        // load-more callback.
        this.pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);             //设置单向拉动
        this.xListView = (PullToRefreshListView.InternalListView) this.pullToRefreshView.getRefreshableView();
        this.pullToRefreshView.setOnRefreshListener(this);
        this.xListView.setOnLoadMoreListener(this);
        this.xListView.setOnItemClickListener(this);
        this.adapter = new MyCrowdFundingAdapter(this.activity, this.activityModels);
        this.xListView.setAdapter(this.adapter);

        pageModel = new ListModel();
        pageModel.setPage(0);
        pageModel.setNum(10);
        pageModel.setModel("8");
        pageModel.setUser_id(UserCtl.getInstance().getUserId());
        // The first load happens here, during view creation, as a full reload.
        this.getMySelfActivityData(true);
    }

    /**
     * 获取我的活动
     *
     * @param isFooterRefresh
     */
    public void getMySelfActivityData(final boolean isFooterRefresh) {
        ActivityCtl.getInstance().myActivityListInfo(pageModel, new ResponseArrayListener<ActivityModel>() {

            @Override
            public void onSuccess(ArrayList<ActivityModel> list) {
                // isFooterRefresh true marks a full reload. Only a full reload toggles the empty
                // message, clears the old items and resets the end-of-list flag before the new
                // page is added.
                if (isFooterRefresh && ValidateHelper.isEmptyCollection(list)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("您还没有参与众筹哦~");
                } else if (isFooterRefresh) {
                    llEmpty.setVisibility(View.GONE);
                }
                if (isFooterRefresh) {
                    activityModels.clear();
                    xListView.showFooterView();
                    isShowLastItem = false;
                }

                if (ValidateHelper.isNotEmptyCollection(list)) {
                    activityModels.addAll(list);
                }

                // setFoolter may set isShowLastItem back to true right after the reset above,
                // depending on this page's size.
                setFoolter(list);
                adapter.update(activityModels);
                // The page advances after every success, including an empty one.
                pageModel.setPage(pageModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failure shows a toast and leaves the page and the list untouched, so the same
                // page is asked for next time.
                Command.errorNoByShowToast(error, activity);
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            // stopLoad only schedules the end of the pull-refresh indicator two seconds later. It
            // cancels nothing.
            stopLoad();
            getMySelfActivityData(false);
        }
    }

    /**
     * 刷新下拉
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        this.stopLoad();
        // All request fields are rewritten, then the reload starts again from page 0.
        pageModel.setPage(0);
        pageModel.setNum(10);
        pageModel.setModel("8");
        pageModel.setUser_id(UserCtl.getInstance().getUserId());
        getMySelfActivityData(true);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Any message it receives ends the refresh indicator.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    /**
     * 停止滑动
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 判断底部
     *
     * @param list
     */
    private void setFoolter(ArrayList<ActivityModel> list) {
        if (ValidateHelper.isNotEmptyCollection(list)) {

            // Example: a page of 7 items marks the end, and the footer shows completion. Exactly
            // 10 keeps the footer and allows another request; if that request returns nothing,
            // paging ends.
            if (list.size() < 10) {
                this.isShowLastItem = true;
                this.xListView.loadComplete();
            } else {
                this.xListView.showFooterView();
                this.isShowLastItem = false;
            }
        } else {
            this.isShowLastItem = true;
            this.xListView.loadComplete();
        }
    }


    /**
     * item点击事件
     *
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.adapter != null && ValidateHelper.isNotEmptyCollection(this.activityModels)) {
            // List positions are one higher than indexes into activityModels, so position 1 maps
            // to the first model. That index travels in the intent so the result can find the
            // item.
            ActivityModel activity = this.activityModels.get(i - 1);
            if (activity != null) {
                this.intent = new Intent(getActivity(), CrowdfundDetailActivity.class);
                this.intent.putExtra("crowd_id", activity.getCrowd_id());
                this.intent.putExtra("index", i - 1);
                // 148 is both the request code here and the result code checked in
                // onCrowdActivityResult.
                this.startActivityForResult(this.intent, 148);
            }
        }
    }


    public void onCrowdActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    // The item at the returned index gets the new status, target and collected
                    // amounts. Removing and re-adding the same object keeps its position before
                    // the adapter is updated.
                    case 148:

                        int index = bundle.getInt("index");
                        int status = bundle.getInt("status");
                        float total = bundle.getFloat("total");
                        float obtain = bundle.getFloat("obtain");
                        ActivityModel activityModel = this.activityModels.get(index);
                        activityModel.setCrowd_status(status);
                        activityModel.setTotal_money(total);
                        activityModel.setObtain_money(obtain);
                        this.activityModels.remove(index);
                        this.activityModels.add(index, activityModel);
                        this.adapter.update(activityModels);
                        YLog.E("dfgfdghfghgf", index + "==" + status + String.valueOf(this.activityModels.get(index)));

                        break;
                }
            }
        }
        // super.onActivityResult is called last, for every result, whether handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
