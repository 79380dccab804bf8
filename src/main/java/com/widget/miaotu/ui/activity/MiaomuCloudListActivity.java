/*
 * Shows a paged list of nursery entries for the nursery type passed in the intent as
 * "seedingModel". The last first page, saved in SystemParams under "miaomucloudlist" plus the type
 * id, is shown at once, and then the refresh state is switched on. A refresh resets to page 0,
 * replaces the list and re-saves the cache; load-more appends the next page of 10. The page
 * counter moves forward only when a page comes back non-empty.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MiaomuListAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;

public class MiaomuCloudListActivity extends BaseActivity implements OnIRefreshListener, OnILoadMoreListener {

    private IRecyclerView miaomu_list;
    private MiaomuListAdapter mAdapter;
    private ArrayList<MiaomuModel> lists = new ArrayList<>();
    private int id_2;
    private LinearLayout llEmpty;
    private String DBKEY = "miaomucloudlist";
    private RequestNurseryList requestNurseryList = new RequestNurseryList();
    /**
     * The next page to request; zero-based, reset on refresh and incremented after each non-empty
     * response.
     */
    private int currentPage = 0;
    private SeedingTypeChildrenModel seedingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_miaomucloud_list);
        setBackButton();
        // The intent must carry this model; its name becomes the title and its id selects both the
        // request and the cache key.
        seedingModel = (SeedingTypeChildrenModel) getValue4Intent("seedingModel");
        setTopicName(seedingModel.getNursery_type_name());
        id_2 = seedingModel.getNursery_type_id();
        // Must run before initView: getDBDate may replace the lists object, and the adapter keeps
        // whichever list reference it receives at construction.
        getDBDate();
        initView();
        miaomu_list.setRefreshing(true);

    }

    private void getDBDate() {
        String dbStr = SystemParams.getInstance().getString(DBKEY + id_2);
        if (ValidateHelper.isNotEmptyString(dbStr)) {
            // The cache holds the JSON of the last non-empty first page for this type id.
            lists = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(dbStr, MiaomuModel.class);
        }
    }

    private void initView() {
        llEmpty = (LinearLayout) findViewById(R.id.ll_miaomu_cloud_list_empty);
        miaomu_list = (IRecyclerView) findViewById(R.id.miaomu_list);
        miaomu_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MiaomuListAdapter(this, lists);
        miaomu_list.setIAdapter(mAdapter);
        miaomu_list.setOnRefreshListener(this);
        miaomu_list.setOnLoadMoreListener(this);

    }

    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 0;
        }
        requestNurseryList.setNursery_type_id(id_2);
        requestNurseryList.setPage(currentPage);
        requestNurseryList.setNum(10);
        SeedingCtl.getInstance().selectNurseryDetailListByPage(requestNurseryList, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList responds) {
                miaomu_list.setRefreshing(false);
                // The empty view appears only when a refresh returns nothing; an empty load-more
                // leaves the current rows visible.
                if (isRefresh && ValidateHelper.isEmptyCollection(responds)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    miaomu_list.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    miaomu_list.setVisibility(View.VISIBLE);
                }
                YLog.E(responds.toString());
                if (ValidateHelper.isNotEmptyCollection(responds)) {
                    if (isRefresh) {
                        // Only the first page is cached, so the cache always holds exactly one
                        // page. Example: a refresh gets 10 rows and currentPage goes from 0 to 1;
                        // the next load-more asks for page 1 and appends its rows.
                        lists.clear();
                        SystemParams.getInstance().setString(DBKEY + id_2, JSONHelper.objToJson(responds));
                    }
                    lists.addAll(responds);
                    currentPage++;
                    mAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(ErrorMdel respond) {
                // Failure only stops the indicator; currentPage is unchanged, so the next attempt
                // asks for the same page again.
                miaomu_list.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        getData(false);
    }
}
