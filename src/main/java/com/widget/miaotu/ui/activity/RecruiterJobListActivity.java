/*
 * Shows a paged, pull-to-refresh list of job posts for the user id passed in the launching intent,
 * with the "publisher" extra as the screen title. A refresh asks for page 0 and replaces the rows.
 * Load-more asks for the next page and appends its rows. Pages hold 10 items. currentPage advances
 * only when a non-empty page arrives, so after an empty page the next load-more asks for the same
 * page again. The isLoadFinish flag blocks load-more until the previous request's callback has
 * run.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobListRequestModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobListAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;

/**
 * 招聘者发布的信息
 */
public class RecruiterJobListActivity extends BaseActivity implements
        OnIRefreshListener, OnILoadMoreListener {
    /**
     * Starts false, so load-more does nothing until the first request reports success or failure.
     */
    private boolean isLoadFinish = false;

    private IRecyclerView iRecyclerView;
    private JobListAdapter adapter;
    /**
     * Is -1 when the intent has no "user_id" extra, and is sent in that form.
     */
    private int user_id;
    private JobListRequestModel requestModel = new JobListRequestModel();
    /**
     * Zero-based index of the next page to request. It becomes 1 after a refresh that returns
     * items.
     */
    private int currentPage = 0;
    /**
     * Backing list handed to the adapter. It is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<RecruitModel> recruitModels = new ArrayList<>();
    private String publisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_job_list);
        setBackButton();
        user_id = getIntent().getIntExtra("user_id", -1);
        publisher = getIntent().getStringExtra("publisher");
        setTopicName(publisher);
        initView();
    }

    private void initView() {
        iRecyclerView = (IRecyclerView) findViewById(R.id.job_list);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JobListAdapter(RecruiterJobListActivity.this, recruitModels, 1);
        iRecyclerView.setIAdapter(adapter);

        iRecyclerView.setRefreshing(true);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
    }

    /**
     * isPage true means a refresh. Example: after two non-empty pages currentPage is 2; a refresh
     * sends page 0, then on a non-empty reply clears the rows, appends the new ones and sets
     * currentPage to 1.
     */
    private void getData(final boolean isPage) {
        if (isPage) {
            currentPage = 0;
        }
        requestModel.setUser_id(user_id);
        requestModel.setNum(10);
        requestModel.setPage(currentPage);
        RecruitCtl.getInstance().selectJobListByUserId(requestModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                isLoadFinish = true;
                iRecyclerView.setRefreshing(false);
                // Rows are cleared only inside the success callback, so a failed refresh leaves
                // the old rows on screen.
                if (isPage)
                    recruitModels.clear();
                // A null or empty page neither appends rows nor advances the page.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    currentPage++;
                    recruitModels.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                isLoadFinish = true;
                iRecyclerView.setRefreshing(false);
            }
        });

    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        if (isLoadFinish) {
            getData(false);
            // Cleared after the call because the reply arrives later; either callback sets the
            // flag back to true.
            isLoadFinish = false;
        }
    }
}
