/*
 * Shows the buy requests posted under the current user id from UserCtl in a list with
 * pull-to-refresh and load-more. On first visibility it fills the list from a cached JSON string,
 * then requests page 0. Later pages come from onLoadMore, and each result is merged into
 * wantBuyModels, the same list the adapter reads. getWantBuyListData keeps currentPage,
 * refreshCount and isLoadFinish in step, so a stale load-more response is dropped and only one
 * load-more is sent at a time. A detail screen can report an edit or deletion back through
 * onBuyActivityResult, which patches the list in place.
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
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyPostBuyAdapter;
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

public class MyBuyPostFragment extends BaseFragment implements OnIRefreshListener, OnILoadMoreListener {

    private BaseActivity activity;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private IRecyclerView xRecyclerView;
    /**
     * Backing list held by reference by the adapter. It is changed in place and followed by a
     * notify call, never replaced, so the adapter keeps seeing the current items.
     */
    List<WantBuyModel> wantBuyModels = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one request model. Page size and both user
     * ids are written in initView, and the page is written before each request.
     */
    private static  ListModel pageMode = new ListModel();
    private LinearLayoutManager linearLayoutManager;
    private MyPostBuyAdapter adapter;
    /**
     * Index of the next page to request. It advances only when a page returns items.
     */
    private int currentPage = 0;
    private View view;
    /**
     * Gate for onLoadMore. It is false until the first successful response, and false again while
     * a load-more request is out.
     */
    private boolean isLoadFinish = false;
    /**
     * Incremented on every refresh. Each request captures it so its callback can tell whether a
     * newer refresh has started since.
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
        // A view kept from an earlier onCreateView is detached from its old parent before a fresh
        // one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.frag_publish_position, null);
        this.initView();
        return view;
    }

    private void initView() {

        this.llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_frag_publish_position_empty);
        this.tvEmpty = (TextView) this.view.findViewById(R.id.tv_publish_position_empty);

        this.xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.publish_position_recylerview);
        this.linearLayoutManager = new LinearLayoutManager(activity);
        this.xRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps the existing wantBuyModels, so items already loaded are shown again
        // when the view is recreated, without a new request.
        this.adapter = new MyPostBuyAdapter(activity, wantBuyModels);
        this.xRecyclerView.setIAdapter(adapter);

        this.xRecyclerView.setOnRefreshListener(this);
        this.xRecyclerView.setOnLoadMoreListener(this);

        // Page size 10 and both user ids are read from UserCtl at view creation. The page number
        // is set per request.
        pageMode.setNum(10);
        pageMode.setMy_user_id(UserCtl.getInstance().getUserId());
        pageMode.setUser_id(UserCtl.getInstance().getUserId());
    }


    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The cached JSON lets the list show items before the network answers. A successful
        // non-empty refresh then clears these items and replaces them.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myBuyList"))) {
            String allbuy = SystemParams.getInstance().getString("myBuyList");
            ArrayList<WantBuyModel> models = (ArrayList<WantBuyModel>) JSONHelper.jsonToList(allbuy, WantBuyModel.class);
            if (ValidateHelper.isNotEmptyCollection(models)) {
                this.wantBuyModels.addAll(models);
                this.adapter.notifyDataSetChanged();
            }
        }

        getWantBuyListData(true);
    }

    /**
     * 获取求购帖子
     *
     * @param isRefresh
     */
    public void getWantBuyListData(final boolean isRefresh) {
        if (isRefresh) {
            this.currentPage = 0;
            refreshCount++;
        }
        // Example: a load-more sent while refreshCount is 1 captures 1. If the user refreshes
        // meanwhile, refreshCount becomes 2, and that page is discarded when it arrives.
        final int requestRefreshCount = refreshCount;
        pageMode.setPage(currentPage);
        ProductCtl.getInstance().buyListInfo(pageMode, new ResponseArrayListener<WantBuyModel>() {

            @Override
            public void onSuccess(ArrayList<WantBuyModel> list) {
                // A load-more page requested before a later refresh belongs to the old list.
                if (!isRefresh && requestRefreshCount != refreshCount) {
                    return;
                }
                // This re-enables load-more. A failed load-more also re-enables it.
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
                // Only a refresh with no items shows the empty message. An empty load-more page
                // keeps the list visible. In the empty-refresh case wantBuyModels is not cleared,
                // only hidden.
                if (isRefresh && ValidateHelper.isEmptyCollection(list)) {
                    xRecyclerView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("还没有发布求购信息呢~");
                } else {
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    // After a refresh returns items, currentPage goes from 0 to 1, so the next
                    // load-more asks for page 1.
                    currentPage++;
                    if (isRefresh) {
                        wantBuyModels.clear();
                    }
                    wantBuyModels.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failed refresh leaves isLoadFinish unchanged and only stops the spinner.
                if (!isRefresh) {
                    isLoadFinish = true;
                }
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
        if (isLoadFinish) {
            getWantBuyListData(false);
            // Cleared after the request is issued, so repeated load-more events are ignored until
            // the response sets it true again.
            isLoadFinish = false;
        }
    }

    /**
     * 刷新数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onBuyActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        // Only result code 120 is handled. The bundle's index selects the item. A true delete flag
        // removes it; otherwise a non-null toprocontent model replaces it at the same position. A
        // missing index reads as 0.
        switch (resultCode) {
            case 120:
                int index = bundle.getInt("index");
                if (bundle.getBoolean("delete")) {                //判断是否是删除
                    wantBuyModels.remove(index);
                } else {
                    WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("toprocontent");
                    if (wantBuyModel != null) {
                        wantBuyModels.remove(index);
                        wantBuyModels.add(index, wantBuyModel);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }



}
