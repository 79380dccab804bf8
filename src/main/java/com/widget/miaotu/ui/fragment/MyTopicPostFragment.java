/*
 * Lists the topics the current user has posted in an IRecyclerView, ten per page. On first
 * visibility it shows any locally cached "myTopicList" JSON, then fetches page 0 from the server.
 * A refresh resets currentPage and bumps refreshCount; a load-more requests currentPage and is
 * gated by isLoadFinish. A refresh counter drops load-more replies that arrive after a newer
 * refresh. The host passes detail-screen results to onTopicActivityResult, which removes a deleted
 * topic by its returned index.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyTopicPostAdater;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的话题
 */
public class MyTopicPostFragment extends BaseFragment implements
        OnIRefreshListener, OnILoadMoreListener {
    private View view;
    /**
     * Static, so every instance shares it; the page number is set again before each request.
     */
    private static ListModel pageMode = new ListModel();
    List<TopicModel> topicModels = new ArrayList<TopicModel>();
    private BaseActivity activity;
    private IRecyclerView xRecyclerView;
    private MyTopicPostAdater adapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    /**
     * The next page to request; it advances only after a non-empty response.
     */
    private int currentPage = 0;
    /**
     * Starts false, so onLoadMore does nothing until the first request has finished.
     */
    private boolean isLoadFinish = false;
    /**
     * Counts refreshes; each request records the value it started under, so stale replies can be
     * spotted.
     */
    private int refreshCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        YLog.E("QuestionFragment onCreateView");
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.frag_publish_position, null);
        initView();
        return view;
    }

    private void initView() {
        llEmpty = (LinearLayout) view
                .findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) view
                .findViewById(R.id.tv_publish_position_empty);
        xRecyclerView = (IRecyclerView) view
                .findViewById(R.id.publish_position_recylerview);

        // 设置布局管理器
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter holds topicModels itself, so every change to that list is followed by
        // notifyDataSetChanged.
        adapter = new MyTopicPostAdater(activity, topicModels);
        xRecyclerView.setIAdapter(adapter);
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
        // 请求参数
        pageMode.setNum(10);
        // Both user_id and my_user_id are set to the current user's id.
        pageMode.setMy_user_id(UserCtl.getInstance().getUserId());
        pageMode.setUser_id(UserCtl.getInstance().getUserId());
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        // 判断本地是否已缓存我的话题信息
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(
                "myTopicList"))) {
            String alltopic = SystemParams.getInstance().getString("myTopicList");
            YLog.E("allpro", alltopic);
            ArrayList<TopicModel> Models = (ArrayList<TopicModel>) JSONHelper
                    .jsonToList(alltopic, TopicModel.class);
            if (ValidateHelper.isNotEmptyCollection(Models)) {
                topicModels.addAll(Models);
                adapter.notifyDataSetChanged();
            }
        }
        getWantBuyListData(true);
    }

    // 获取我发布的话题列表
    public void getWantBuyListData(final boolean isRefresh) {
        // Example: refreshCount goes from 1 to 2 on a pull-down. A load-more reply that started
        // under 1 and arrives later is dropped, so old pages are not added to the new list.
        if(isRefresh){
            currentPage = 0 ;
            refreshCount++;
        }
        // Captured per request so the callback can compare it with the refreshCount current at
        // reply time.
        final int requestRefreshCount = refreshCount;
        pageMode.setPage(currentPage);
        TopicCtl.getInstance().getTopicList(pageMode, false,
                new ResponseArrayListener<TopicModel>() {

                    @Override
                    public void onSuccess(ArrayList<TopicModel> list) {
                        // A load-more page requested before a later refresh belongs to the old list.
                        if (!isRefresh && requestRefreshCount != refreshCount) {
                            return;
                        }
                        // This flag is set when a request ends, success or failure, so onLoadMore
                        // accepts calls again.
                        isLoadFinish = true;
                        xRecyclerView.setRefreshing(false);
                        // 数据为空
                        if (isRefresh && ValidateHelper.isEmptyCollection(list)) {
                            xRecyclerView.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);

                            tvEmpty.setText("还没有发布话题呢~");
                        }else{
                            llEmpty.setVisibility(View.GONE);
                            xRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // 不为空
                        if (ValidateHelper.isNotEmptyCollection(list)) {
                            // A refresh that returns 10 items sets currentPage to 1, so the next
                            // load-more asks for page 1.
                            currentPage ++ ;
                            if (isRefresh) {
                                topicModels.clear();// 刷新前清空list中的对象
                            }
                            topicModels.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        // On failure currentPage stays as it was, so the next load-more asks for
                        // the same page again.
                        isLoadFinish = true;
                        xRecyclerView.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        getWantBuyListData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // A load-more is sent only when the previous response has arrived, so a second one is not
        // started while the first is waiting.
        if(isLoadFinish)
        {
            getWantBuyListData(false);
            isLoadFinish = false;
        }

    }

    /**
     * This does not override onActivityResult, so the host must call it. It acts only on result
     * code 130 and removes the item at the returned index when "delete" is true; otherwise it only
     * redraws the list.
     */
    public void onTopicActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 130:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int index = bundle.getInt("index");
                        if (bundle.getBoolean("delete")) {
                            topicModels.remove(index);

                        }
                        // 更新UI
                        adapter.notifyDataSetChanged();
                    } else {
                        YLog.E("bundle is null");
                    }

                } else {
                    YLog.E("data is null");
                }

                break;

            default:
                break;
        }
    }
}
