/*
 * Shows the logged-in user's supply posts in a pull-to-refresh list that loads ten items a page.
 * The list is filled first from a JSON copy stored in SystemParams, then from
 * ProductCtl.supplyListInfo. getSupplyListData is the single request path: onRefresh and
 * onFirstUserVisible call it to restart at page 0, and onLoadMore calls it for the next page. A
 * refresh counter lets late load-more answers be dropped, and the isLoadFinish flag keeps
 * load-more requests one at a time. onSellActivityResult applies edits or deletes made elsewhere
 * to the item at a given index.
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
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyPostProductAdater;
import com.widget.miaotu.ui.control.ProductCtl;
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

public class MySellPostFragment extends BaseFragment implements OnIRefreshListener, OnILoadMoreListener {

    private BaseActivity activity;
    private View view;

    List<SupplyModel> supplyModels = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one query object; initView resets its size
     * and ids, and each request sets its page just before sending.
     */
    private static ListModel pageMode = new ListModel();
    private MyPostProductAdater adapter;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private IRecyclerView xRecyclerView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Index of the next page to ask for. It only advances when a page comes back non-empty, so
     * after an empty last page the next load-more asks for the same page again.
     */
    private int currentPage = 0;

    private boolean isLoadFinish = false;
    /**
     * Counts the refreshes started; each request keeps the value it saw, so its answer can tell
     * whether a refresh began after it was sent.
     */
    private int refreshCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YLog.E("QuestionFragment onCreateView");
        // A view kept from an earlier creation is detached from its old parent before a new layout
        // is inflated in its place.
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
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_publish_position_empty);
        xRecyclerView = (IRecyclerView) view.findViewById(R.id.publish_position_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyPostProductAdater(activity,supplyModels);
        xRecyclerView.setIAdapter(adapter);
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);

        // Ten items a page, and both id fields are set to the current user from UserCtl, so the
        // query asks for that user's own list.
        pageMode.setNum(10);
        pageMode.setMy_user_id(UserCtl.getInstance().getUserId());
        pageMode.setUser_id(UserCtl.getInstance().getUserId());
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The stored JSON list is shown at once, before the server answers; a refresh that returns
        // items clears it and replaces it.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myProList"))) {
            String allpro = SystemParams.getInstance().getString("myProList");
            YLog.E("allpro", allpro);
            ArrayList<SupplyModel> Models = (ArrayList<SupplyModel>) JSONHelper.jsonToList(allpro, SupplyModel.class);
            if (ValidateHelper.isNotEmptyCollection(Models)) {
                supplyModels.addAll(Models);
                adapter.notifyDataSetChanged();
            }
        }
        getSupplyListData(true);
    }

    //获取供应列表
    public void getSupplyListData(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 0;
            refreshCount++;
        }
        // Example: a load-more sent while refreshCount is 1 keeps 1. If the user pulls to refresh
        // meanwhile, refreshCount becomes 2, and that load-more's answer is ignored in onSuccess.
        final int requestRefreshCount = refreshCount;
        pageMode.setPage(currentPage);
        YLog.E("pageMode", "" + pageMode);
        ProductCtl.getInstance().supplyListInfo(pageMode, new ResponseArrayListener<SupplyModel>() {
            @Override
            public void onSuccess(ArrayList<SupplyModel> list) {
                // A load-more page requested before a later refresh belongs to the old list.
                if (!isRefresh && requestRefreshCount != refreshCount) {
                    return;
                }
                // Any answer, success or failure, re-enables load-more.
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
                // An empty answer only switches to the empty view on a refresh; an empty load-more
                // page leaves the current list shown.
                if (isRefresh && ValidateHelper.isEmptyCollection(list)) {
                    xRecyclerView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("还没有发布供应信息呢~");
                } else {
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    // After a refresh returns 10 items, currentPage is 1, so the next load-more
                    // asks for page 1.
                    currentPage++;
                    if (isRefresh) {
                        supplyModels.clear();
                    }
                    supplyModels.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        getSupplyListData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // This allows one load-more request at a time. The flag starts false, so load-more does
        // nothing until the first request returns.
        if (isLoadFinish) {
            getSupplyListData(false);
            isLoadFinish = false;
        }
    }

    public void onSellActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Only result code 110 changes the list. A missing "index" extra reads as 0, and
                // the index must be a valid position in supplyModels, or remove throws
                // IndexOutOfBoundsException.
                switch (resultCode) {
                    case 110:
                        int index = bundle.getInt("index");
                        boolean delete = bundle.getBoolean("delete");
                        if (delete) {
                            supplyModels.remove(index);
                        } else {
                            // When the edited model is missing, the list is left as it was, but
                            // the adapter is still notified.
                            SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("toprocontent");
                            if (supplyModel != null) {
                                supplyModels.remove(index);
                                supplyModels.add(index, supplyModel);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
