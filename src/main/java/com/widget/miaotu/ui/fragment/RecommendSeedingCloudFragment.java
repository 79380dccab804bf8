/*
 * Lists seedling type groups in a vertical recycler. It first shows JSON cached under
 * "seedingType", then replaces that with the full list returned by the server. A progress bar
 * stays up until non-empty data arrives or the request fails; either event hides it and shows the
 * list. Unlike the contacts grid, the root view is inflated anew on every onCreateView after any
 * earlier instance is detached from its parent. Scrolling down hides the bottom bar. Both buttons
 * require a connection and a passing login check before their screens open.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.MiaomuPostActivity;
import com.widget.miaotu.ui.activity.MySeedingActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendSeedingAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecommendSeedingCloudFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private Button btMyself, btPost;
    private IRecyclerView xRecyclerView;
    private BaseActivity activity;
    private LinearLayoutManager linearLayoutManager;
    private RecommendSeedingAdapter adapter;
    private Intent intent;
    private LinearLayout llBottom;
    /**
     * Shared with each adapter created in initView and only changed in place, so data loaded
     * before a view recreation carries over to the new adapter.
     */
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<>();
    private ProgressBar progressBar;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The old view is removed from its parent before the field is overwritten with a freshly
        // inflated one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);// 要先把view从它原先的parent中移除
            }
        }
        view = inflater.inflate(R.layout.frag_recommed_seeding,null);
        // Rebinds every widget field and builds a new adapter over the existing seedingTypeModels
        // list.
        initView();
        return view;
    }


    public void initView(){
        llBottom = (LinearLayout)view.findViewById(R.id.ll_recommend_seeding_bottom);
        btMyself = (Button) view.findViewById(R.id.btn_recomend_seeding_mine);
        btPost = (Button) view.findViewById(R.id.btn_recomend_seeding_post);
        progressBar = (ProgressBar)view.findViewById(R.id.recommend_seeding_progress_bar);
        xRecyclerView = (IRecyclerView) view.findViewById(R.id.rv_seeding_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecommendSeedingAdapter(activity,seedingTypeModels);
        xRecyclerView.setIAdapter(adapter);
        xRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same rule as the contacts grid: dy = 8 hides the bar, and dy = 0 or any negative
                // value shows it.
                if (dy > 0) {
                    //向下滚动
                    llBottom.setVisibility(View.GONE);
                } else {
                    //向上滚动
                    llBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        btMyself.setOnClickListener(this);
        btPost.setOnClickListener(this);
    }


    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("seedingType"))){
            String allSeeding = SystemParams.getInstance().getString("seedingType");
            YLog.E("allSeeding",allSeeding);
            List<SeedingTypeModel> Models = (ArrayList<SeedingTypeModel>) JSONHelper.jsonToList(allSeeding, SeedingTypeModel.class);
            // Only a non-empty cache swaps the progress bar for the list; otherwise both keep
            // their layout visibility until the server answers.
            if (ValidateHelper.isNotEmptyCollection(Models)){
                progressBar.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                // Appends to the current list; a successful response clears it before adding the
                // fresh entries.
                seedingTypeModels.addAll(Models);
                adapter.notifyDataSetChanged();
            }
        }
        // The server request is sent whether or not cached data was shown.
        selectAllSeeding();
    }

    public void selectAllSeeding(){
        SeedingCtl.getInstance().selectAllSeeding(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                // A null or empty result changes nothing, leaving the progress bar and list as
                // they were.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    progressBar.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                    // Clearing first makes the server list replace the cached one rather than add
                    // to it.
                    seedingTypeModels.clear();
                    seedingTypeModels.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // Failure shows no message; it only reveals the list, which may be empty or may
                // still hold cached entries.
                progressBar.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Both buttons apply the same connection and login checks and differ only in the activity
        // they start.
        if (i == R.id.btn_recomend_seeding_mine) {
            //我的苗木
            if (MethordUtil.isNetworkConnected(activity)){
                if (activity.isCheckLogin()){
                    intent = new Intent(getActivity(), MySeedingActivity.class);
                    activity.startActivity(intent);
                }
            }else{
                activity.showToast("网络连接失败，请检查网络");
            }

        } else if (i == R.id.btn_recomend_seeding_post) {
            //发布苗木
            if (MethordUtil.isNetworkConnected(activity)){
                if (activity.isCheckLogin()){
                    intent = new Intent(getActivity(), MiaomuPostActivity.class);
                    activity.startActivity(intent);
                }
            }else{
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }
}
