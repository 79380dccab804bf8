/*
 * Lists the resumes the current user has received, with pull-to-refresh and paging when the list
 * reaches its bottom, and opens a resume's detail screen on tap. listModel holds the page to
 * fetch: initView and onRefresh set it to 0, and every successful reply advances it by one. Rows
 * live in RecruitResumeAdapter, which LRecyclerViewAdapter wraps. After each load, resumens is
 * pointed at the adapter's data and used to resolve item clicks. The post button checks the user's
 * enterprise-cloud status and either opens the posting screen or shows a popup explaining why
 * posting is unavailable.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RectuitPageModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.RecruitPostPositiontctivity;
import com.widget.miaotu.ui.activity.RecruitResumeDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecruitResumeAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ApplyCompanyPop;

import java.util.ArrayList;

public class MyReceiveResumeFragment extends BaseFragment implements View.OnClickListener, LRecyclerView.LScrollListener , OnItemClickListener {

    BaseActivity activity;
    View view;

    //我的已收到简历
    private LRecyclerView recyclerView;
    private RecruitResumeAdapter adapter1;
    private LinearLayout llEmpty;
    private Button btPost;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private RectuitPageModel listModel = new RectuitPageModel();
    private ArrayList<ResumeModel> resumens = new ArrayList<>();
    /**
     * Read once in initView. onClick handles the values 0 to 3.
     */
    int cloud_status = 0;
    /**
     * Popup text set by onClick. For a status outside 0 to 3, the previous values, initially
     * empty, are shown.
     */
    String title = "",btnText = "";
    private TextView tvEmpty;
    /**
     * True while a bottom-triggered request is pending. onBottom sends nothing while it is set.
     */
    private boolean isLoadingMore = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null){
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.frag_recived_resume, null);
        initView();
        return view;

    }

    public void initView() {
        cloud_status = UserCtl.getInstance().getAuthStatus();
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_frag_receice_resume_empty);
        btPost = (Button) view.findViewById(R.id.bt_frag_publish_position_post);
        btPost.setOnClickListener(this);
        //我的已收到简历
        recyclerView = (LRecyclerView) view.findViewById(R.id.my_received_resume_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter1 = new RecruitResumeAdapter(activity, null, true);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(activity, adapter1);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLScrollListener(this);
        recyclerView.setRefreshProgressStyle(22);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        listModel.setNum(10);
        listModel.setPage(0);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        // The first page loads as soon as the view is built, treated as a header refresh.
        getResumenListData(true);
    }

    private void getResumenListData(final boolean isHeaderRefresh) {
        YLog.E("listModel" + listModel.toString());
        RecruitCtl.getInstance().getMyReceiveResumeList(listModel, new ResponseArrayListener<ResumeModel>() {
            @Override
            public void onSuccess(ArrayList<ResumeModel> list) {

                // Only a header refresh decides between the placeholder and the list, and clears
                // old rows before adding the new ones.
                if (isHeaderRefresh) {
                    if (ValidateHelper.isEmptyCollection(list) ) {
                        llEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        llEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    adapter1.clear();
                }

                if (ValidateHelper.isNotEmptyCollection(list)) {
                    adapter1.addAll(list);
                }
                // resumens is reassigned to the adapter's own data, so onItemClick indexes the
                // rows currently shown.
                resumens = (ArrayList<ResumeModel>) adapter1.getDate();
                recyclerView.refreshComplete();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // The page advances on every success, even an empty one. Example: a refresh at
                // page 0 leaves it at 1, and an empty bottom load at page 1 moves it to 2, so the
                // next bottom load asks for page 2.
                listModel.setPage(listModel.getPage() + 1);
                if (!isHeaderRefresh) {
                    isLoadingMore = false;
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, activity);
                recyclerView.refreshComplete();
                // On failure the page is left unchanged, so the next bottom event requests the
                // same page again.
                if (!isHeaderRefresh) {
                    isLoadingMore = false;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Status 2 opens the posting screen directly. Statuses 0, 1 and 3 choose the popup's
        // message and button text.
        if (id == R.id.bt_frag_publish_position_post) {
            if (cloud_status == 0) {
                title = "为了营造真实的招聘环境，提高求职者对贵司的信心和求职意愿，请您申请加入"+getResources().getString(R.string.app_name)+"企业云，认证您的真实身份。";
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

            ApplyCompanyPop.getInstance().showDialog(activity, title, btnText);
        }

    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page with 10 rows, then reloads as a header refresh that
        // replaces the rows.
        listModel.setPage(0);
        listModel.setNum(10);
        getResumenListData(true);
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onBottom() {
        // Each bottom event sends a request for the page stored in listModel, unless one is pending.
        if (isLoadingMore) {
            return;
        }
        // The flag is set before the request and cleared in both callbacks of a non-header load.
        isLoadingMore = true;
        getResumenListData(false);

    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {

    }


    @Override
    public void onItemClick(View view, int position) {
        // position indexes resumens, which mirrors the adapter's data as of the last completed
        // load.
        if (resumens.get(position)!= null){
            Bundle bundle =new Bundle();
            bundle.putSerializable("resumen_details", resumens.get(position));
            activity.startActivityByClass(RecruitResumeDetailsActivity.class,bundle);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
