/*
 * Shows companies in a two-column grid that supports pull-to-refresh and load-more, topped by a
 * header with a grid of partner companies and a title row. On first visibility both lists are
 * filled from JSON strings cached in SystemParams, and then both are requested from CompanyCtl.
 * The partner list is replaced by any non-empty reply. The company list is fetched ten items per
 * page, and currentPage moves forward only when a page returns items. A scroll listener shows or
 * hides a pinned copy of the title row and the bottom join bar, and clicks open the join screen or
 * the company list screen.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.CompanyListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendCompanyAdapter;
import com.widget.miaotu.ui.adapter.RecommendCompanyAdapter1;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendCompanyFragment1 extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, OnILoadMoreListener, OnIRefreshListener {
    /**
     * Recycler adapter built over companyList, so that list is changed in place and then notified.
     */
    private RecommendCompanyAdapter1 adapter;

    private RecommendCompanyAdapter parterAdapter;

    private GridView parterGridview;

    /**
     * Never reassigned after it is handed to the adapter; loads clear it or append to it.
     */
    private List<CompanyModel> companyList = new ArrayList<>();

    /**
     * Partner companies for the header grid; after each change it is pushed to parterAdapter
     * through update.
     */
    private List<CompanyModel> parterCompanyList = new ArrayList<>();

    private Button btJoin;

    BaseActivity activity;

    private Intent intent;

    /**
     * Request parameters reused for every company page: the page size is set to 10 once, and the
     * page is set from currentPage before each request.
     */
    private ListModel listModel = new ListModel();

    private TextView tvHeadMore;

    private LinearLayout llTitleMore;

    private TextView tvTitleMore;

    private TextView tvParterMore;

    private LinearLayout llBottom;

    private ProgressBar progressBar;

    private IRecyclerView recyclerView;

    /**
     * Holds a GridLayoutManager, which is a LinearLayoutManager subclass, so the scroll listener
     * can call findFirstVisibleItemPosition on it.
     */
    private LinearLayoutManager linearLayoutManager;

    private View headview;

    /**
     * Same layout as llTitleMore: one copy scrolls as a header and the other is pinned in the
     * fragment layout.
     */
    private View titleview;

    /**
     * Cached root view, reused each time onCreateView runs again for this fragment instance.
     */
    private View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only once per fragment instance; later calls return the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_recommend_company1, null);
            initView();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void initView() {
        llTitleMore = (LinearLayout) view.findViewById(R.id.include_recommend_company_title);
        tvTitleMore = (TextView) view.findViewById(R.id.tv_headview_recommend_company_join_more);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_recommend_company_bottom);
        progressBar = (ProgressBar) view.findViewById(R.id.recommend_company_progress_bar);
        recyclerView = (IRecyclerView) view.findViewById(R.id.rv_recommend_company_recycler);
        linearLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecommendCompanyAdapter1(activity, companyList);
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        headview = activity.getLayoutInflater().inflate(R.layout.headview_recommend_company, null);
        tvParterMore = (TextView) headview.findViewById(R.id.tv_headview_recommend_company_parter_more);
        parterGridview = (GridView) headview.findViewById(R.id.gv_head_recommend_parter_list);
        titleview = activity.getLayoutInflater().inflate(R.layout.include_recommend_company_title, null);
        tvHeadMore = (TextView) titleview.findViewById(R.id.tv_headview_recommend_company_join_more);
        btJoin = (Button) view.findViewById(R.id.btn_recomend_company_join);
        // Header order follows the order of these calls: the partner block comes first, then the
        // title row.
        recyclerView.addHeaderView(headview);
        recyclerView.addHeaderView(titleview);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                YLog.E("DYDYDY", dy + "==" + linearLayoutManager.findFirstVisibleItemPosition());
                // Once the first visible position reaches 2, the pinned title row is shown so the
                // title stays on screen after the scrolling copy has moved away; below 2 it is
                // hidden again.
                if (linearLayoutManager.findFirstVisibleItemPosition() >= 2) {
                    if (llTitleMore.getVisibility() == View.GONE) {
                        llTitleMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (llTitleMore.getVisibility() == View.VISIBLE) {
                        llTitleMore.setVisibility(View.GONE);
                    }
                }
                // A positive dy means the list is scrolling toward later items, which hides the
                // bottom bar; a dy of zero or less shows it.
                if (dy > 0) {
                    llBottom.setVisibility(View.GONE);
                } else {
                    llBottom.setVisibility(View.VISIBLE);
                }

            }
        });
        parterAdapter = new RecommendCompanyAdapter(activity, parterCompanyList);
        parterGridview.setAdapter(parterAdapter);
        btJoin.setOnClickListener(this);
        tvParterMore.setOnClickListener(this);
        tvHeadMore.setOnClickListener(this);
        tvTitleMore.setOnClickListener(this);
        listModel.setNum(10);
        listModel.setPage(currentPage);
        ViewTreeObserver vto2 = headview.getViewTreeObserver();
        // One-shot listener: it removes itself on the first layout pass and stores the header's
        // measured height in height2.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height2 = headview.getHeight();
                YLog.E("headview height", headview.getHeight() + "=" + headview.getWidth());
            }
        });
    }

    /**
     * Index of the next company page to request. It starts at 0 and grows only after a non-empty
     * page. For example, page 0 returns 10 items and the value becomes 1; if page 1 then comes
     * back empty, it stays 1, so the next load-more asks for page 1 again.
     */
    int currentPage = 0;
    int height = 0;
    /**
     * height1 and height2 receive the measured pixel heights of the partner grid and of the whole
     * header from the one-shot layout listeners.
     */
    int height1 = 0;
    int height2 = 0;

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Cached partner companies are shown at once and the spinner is hidden as soon as the
        // cache holds at least one entry.
        String dbParterCompanyStr = SystemParams.getInstance().getString("gardencloudpartercompany");
        if (ValidateHelper.isNotEmptyString(dbParterCompanyStr)) {
            List<CompanyModel> Models = (ArrayList<CompanyModel>) JSONHelper
                    .jsonToList(dbParterCompanyStr, CompanyModel.class);
            if (ValidateHelper.isNotEmptyCollection(Models)) {

                progressBar.setVisibility(View.GONE);
                parterCompanyList.addAll(Models);
                parterAdapter.update(parterCompanyList);
            }
        }

        String dbCompanyStr = SystemParams.getInstance().getString("gardencloudcompany");
        if (ValidateHelper.isNotEmptyString(dbCompanyStr)) {
            List<CompanyModel> CModels = (ArrayList<CompanyModel>) JSONHelper
                    .jsonToList(dbCompanyStr, CompanyModel.class);
            if (ValidateHelper.isNotEmptyCollection(CModels)) {

                progressBar.setVisibility(View.GONE);
                // Cached companies are appended here; the first network page clears them only if
                // it returns items, so an empty reply leaves the cached list visible.
                companyList.addAll(CModels);
                adapter.notifyDataSetChanged();
            }
        }
        // Both network loads follow the cache fill, and their non-empty results replace what the
        // cache supplied.
        getParterCompanyInfos();
        getCompanyInfos(true);
    }

    private void getParterCompanyInfos() {
        CompanyCtl.getInstance().SelectParterCompanyInfoByTop(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList data) {
                progressBar.setVisibility(View.GONE);
                // A null or empty reply keeps the current partners, cached or earlier.
                if (data != null && data.size() > 0) {
                    parterCompanyList.clear();
                    parterCompanyList.addAll(data);
                    parterAdapter.update(parterCompanyList);
                    // The height listener is registered after the adapter update, so it reads the
                    // grid height on the next layout pass with the new item count.
                    getGridHeight();
                    YLog.E("HEIGHT", headview.getHeight() + "==" + parterGridview.getHeight());
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                ToastUtil.showLongToast("网络连接错误");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void getGridHeight() {
        ViewTreeObserver vto1 = parterGridview.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                parterGridview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height1 = parterGridview.getHeight();
                YLog.E("parterGridview height", parterGridview.getHeight() + "=" + parterGridview.getWidth());
            }
        });
    }

    /**
     * When isFirst is true, the request is for page 0 and a non-empty reply replaces the list
     * instead of appending to it; this path serves the initial load and pull-to-refresh.
     */
    private void getCompanyInfos(final boolean isFirst) {
        if (isFirst) {
            currentPage = 0;
        }

        listModel.setPage(currentPage);
        CompanyCtl.getInstance().SelectCompanyInfoListByTop(listModel,
                new ResponseArrayListener() {

                    @Override
                    public void onSuccess(ArrayList data) {

                        // Any response sets this back to true, which re-enables onLoadMore.
                        isLoadFinish = true;
                        // Ends the pull-to-refresh indicator whether or not the page had data.
                        recyclerView.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // An empty page adds nothing and does not advance currentPage.
                        if (data != null && data.size() > 0) {
                            if (isFirst) {
                                companyList.clear();
                            }
                            companyList.addAll(data);
                            adapter.notifyDataSetChanged();
                            currentPage++;
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {

                        isLoadFinish = true;
                        recyclerView.setRefreshing(false);
                        ToastUtil.showLongToast("网络连接错误");
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Join needs a network connection and a true result from isCheckLogin before
        // CloudJoinActivity is opened.
        if (id == R.id.btn_recomend_company_join) {
            if (MethordUtil.isNetworkConnected(activity)) {
                if (activity.isCheckLogin()) {
                    intent = new Intent(activity, CloudJoinActivity.class);
                    startActivity(intent);
                }
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.tv_headview_recommend_company_parter_more) {
            Intent intent = new Intent(activity, CompanyListActivity.class);
            // The partner "more" link opens the company list with company_label_tag set to 1.
            intent.putExtra("company_label_tag", 1);
            activity.startActivity(intent);
        } else if (id == R.id.tv_headview_recommend_company_join_more) {
            startActivity(new Intent(activity, CompanyListActivity.class));
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        getCompanyInfos(false);
    }

    private boolean isLoadFinish = false;

    @Override
    public void onLoadMore(View loadMoreView) {
        // The flag allows one load-more request at a time. It starts false, so load-more is
        // ignored until a page request has completed.
        if (isLoadFinish) {
            getCompanyInfos(false);
            isLoadFinish = false;
        }
    }

    @Override
    public void onRefresh() {
        getCompanyInfos(true);
    }
}
