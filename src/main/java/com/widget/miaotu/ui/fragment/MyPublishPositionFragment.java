/*
 * Shows the jobs posted under the current user id, with pull-to-refresh and load-more paging of
 * ten per page, plus a button for posting a new job. The button checks the company authorization
 * status read when the view was built. It either opens the posting screen or shows a dialog
 * explaining why posting is blocked. getJobListData uses currentPage, refreshCount and
 * isLoadFinish so stale load-more responses are dropped and only one load-more is sent at a time.
 * Results from edit screens, deletions and new postings are applied directly to recruitModels, the
 * list the adapter reads.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.RecruitPostPositiontctivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyPublishPositionAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ApplyCompanyPop;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyPublishPositionFragment extends BaseFragment implements View.OnClickListener, OnIRefreshListener, OnILoadMoreListener{
    BaseActivity activity;
    View view;
    private IRecyclerView xRecyclerView;

    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private Button btPost;

    MyPublishPositionAdapter adapter;

    ListModel listModel = new ListModel();
    private LinearLayoutManager linearLayoutManager;
    private int currentPage = 0;
    List<RecruitModel> recruitModels = new ArrayList<>();

    /**
     * Authorization status copied from UserCtl in initView. It is not re-read when the button is
     * clicked.
     */
    int cloud_status = 0;
    private boolean isLoadFinish = false;
    private int refreshCount = 0;
    /**
     * Dialog text chosen in onClick. It keeps its previous value when the status matches none of
     * the handled cases.
     */
    String title = "";
    String btnText = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its old parent before a new one is
        // inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        this.view = inflater.inflate(R.layout.frag_publish_position, null);
        initView();
        return this.view;
    }

    public void initView() {
        this.cloud_status = UserCtl.getInstance().getAuthStatus();

        this.llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_frag_publish_position_empty);
        this.tvEmpty = (TextView) this.view.findViewById(R.id.tv_publish_position_empty);

        this.btPost=(Button)this.view.findViewById(R.id.bt_frag_publish_position_post);
        this.btPost.setVisibility(View.VISIBLE);
        this.btPost.setOnClickListener(this);

        this.xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.publish_position_recylerview);
        this.linearLayoutManager = new LinearLayoutManager(this.activity);
        this.xRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps recruitModels itself, so every later change must be made on this list
        // and followed by a notify call.
        this.adapter = new MyPublishPositionAdapter(this.activity, recruitModels);
        this.xRecyclerView.setIAdapter(adapter);

        this.xRecyclerView.setOnRefreshListener(this);
        this.xRecyclerView.setOnLoadMoreListener(this);
        // Only the refresh indicator is started here. Within this class, getJobListData is called
        // from onRefresh and onLoadMore.
        this.xRecyclerView.setRefreshing(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_frag_publish_position_post) {
            // Statuses handled: 0 prompts an application, 1 reports a pending review, 2 opens the
            // posting screen and returns without a dialog, and 3 reports a rejected application.
            if (cloud_status == 0) {
                title = "为了营造真实的招聘环境，提高求职者对贵司的信心和求职意愿，请您申请加入 " + getResources().getString(R.string.app_name) + "企业云，认证您的真实身份。";
                btnText = "申请企业云";
            } else if (cloud_status == 1) {
                title = "很抱歉，您的企业云申请正在审核中，暂时无法发布招聘信息。等通过后再来吧！";
                btnText = "查看企业云";
            } else if (cloud_status == 2) {
                activity.startActivityByClass(RecruitPostPositiontctivity.class);
                return;
            } else if (cloud_status == 3) {
                title = "很抱歉，您的企业云申请未成功，暂时无法发布招聘信息。";
                btnText = "查看企业云";
            }
            // Reached for every status except 2.
            ApplyCompanyPop.getInstance().showDialog(activity, title, btnText);
        }
    }

    /**
     * 获取招聘列表数据
     */
    public void getJobListData(final boolean isRefresh) {
        if (isRefresh) {
            this.currentPage = 0;
            refreshCount++;
        }
        // Example: a load-more that captured count 3 is dropped if a refresh has raised the count
        // to 4 before it returns.
        final int requestRefreshCount = refreshCount;
        // User id and page size are written on every call, so each request carries the user id
        // UserCtl holds at that moment.
        this.listModel.setUser_id(UserCtl.getInstance().getUserId());
        this.listModel.setPage(currentPage);
        this.listModel.setNum(10);
        YLog.E("listModel", "" + this.listModel);
        RecruitCtl.getInstance().myJobListInfo(this.listModel, new ResponseArrayListener<RecruitModel>() {

            @Override
            public void onSuccess(ArrayList<RecruitModel> list) {
                // A load-more page requested before a later refresh belongs to the old list.
                if (!isRefresh && requestRefreshCount != refreshCount) {
                    return;
                }
                // This re-enables load-more. A failed load-more also re-enables it.
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
                // An empty refresh hides the list and shows the empty view. An empty load-more
                // page changes neither the list nor currentPage.
                if (isRefresh && ValidateHelper.isEmptyCollection(list)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    // currentPage advances only on a non-empty page. A refresh replaces the old
                    // items, and a load-more appends to them.
                    currentPage++;
                    if (isRefresh) {
                        recruitModels.clear();
                    }
                    recruitModels.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failed refresh only stops the spinner.
                if (!isRefresh) {
                    isLoadFinish = true;
                }
                xRecyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        getJobListData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        if (isLoadFinish) {
            getJobListData(false);
            // Set after the request is sent. The response sets it true again.
            isLoadFinish = false;
        }
    }


    /**
     * 刷新招聘信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onPublishPositionActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        // Only result code 209 is handled. A non-null recruit replaces the item at the returned
        // index. The adapter is told that the position changed even when no model came back.
        switch (resultCode) {
            case 209:
                int index = bundle.getInt("index");
                RecruitModel recruit = (RecruitModel) bundle.getSerializable("recruit");
                YLog.E("index ==", index+"---"+recruit);
                if (recruit != null) {
                    recruitModels.remove(index);
                    recruitModels.add(index, recruit);
                }
                adapter.notifyItemChanged(index);
                break;
        }
    }

    /**
     * 删除招聘信息并刷新数据
     * @param position
     */
    public void deleteJob(int position) {
        // position indexes recruitModels directly.
        this.recruitModels.remove(position);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 添加招聘信息
     * @param recruitModel
     */
    public void addJob(RecruitModel recruitModel) {
        this.llEmpty.setVisibility(View.GONE);
        this.xRecyclerView.setVisibility(View.VISIBLE);
        // New postings go to the top. The list is shown and the empty view hidden, since the list
        // is no longer empty. currentPage is left unchanged.
        this.recruitModels.add(0, recruitModel);
        this.adapter.notifyDataSetChanged();
    }
}
