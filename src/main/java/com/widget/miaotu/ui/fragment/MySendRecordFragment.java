/*
 * Shows the current user's records from RecruitCtl.selectMySendJobList in a pull-to-refresh list
 * of ten items a page. It uses the same layout as the publish lists, with its own empty message.
 * getData is the single request path: onRefresh restarts it at page 0, and onLoadMore asks for the
 * next page. The isLoadFinish flag keeps load-more requests one at a time, and each answer decides
 * between the list and the empty view.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobListAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;

public class MySendRecordFragment extends BaseFragment implements OnIRefreshListener, OnILoadMoreListener {
    BaseActivity activity;
    private TextView tvEmpty;
    private IRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    View view;
    private JobListAdapter adapter;
    /**
     * Next page to request. It is reset to 0 on refresh and advanced only when a page comes back
     * with items, so after one full first page the next load-more asks for page 1.
     */
    private int currentPage = 0;
    private ArrayList<RecruitModel> recruitModels = new ArrayList<>();
    private ListModel listModel = new ListModel();
    private LinearLayout llEmpty;

    /**
     * Starts false, so load-more is ignored until the first request answers.
     */
    private boolean isLoadFinish = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view from an earlier creation is detached from its old parent before a fresh layout
        // replaces it.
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

    public void initView() {
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_publish_position_empty);
        recyclerView = (IRecyclerView) view.findViewById(R.id.publish_position_recylerview);
        tvEmpty.setText("还没有投递记录哦~");
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new JobListAdapter(activity, recruitModels, true);
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // Starts with the refresh indicator showing; both callbacks of getData turn it off.
        recyclerView.setRefreshing(true);
    }

    private void getData(final boolean isHeaderRefresh) {
        if (isHeaderRefresh) {
            currentPage = 0;
        }
        // Page size, page and user id are set on every call, so the reused listModel always
        // carries the current values.
        listModel.setNum(10);
        listModel.setPage(currentPage);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        RecruitCtl.getInstance().selectMySendJobList(listModel, new ResponseArrayListener<RecruitModel>() {
            @Override
            public void onSuccess(ArrayList<RecruitModel> list) {
                isLoadFinish = true;
                recyclerView.setRefreshing(false);
                // Only a refresh with no items shows the empty view; an empty load-more page keeps
                // the list visible.
                if (isHeaderRefresh && ValidateHelper.isEmptyCollection(list)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    llEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    currentPage++;
                    if (isHeaderRefresh) {
                        // A refresh that brings items replaces the old list, while load-more pages
                        // are appended to it.
                        recruitModels.clear();
                    }
                    recruitModels.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                isLoadFinish = true;
                recyclerView.setRefreshing(false);

            }
        });
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // This allows one load-more at a time. The flag is set again when the request succeeds
        // or fails.
        if (isLoadFinish) {
            getData(false);
            isLoadFinish = false;
        }

    }
}
