/*
 * Shows the user's own nursery entries in a paged list with pull-to-refresh and load-more.
 * initView first shows any list cached as JSON under "my_seeding_list". Then getData asks
 * SeedingCtl for page 0 in pages of 10 and keeps lists, currentPage and the adapter in step. The
 * load-more gate isLoadFinish and the refreshCount generation stop late pages from landing in a
 * refreshed list. Edits and deletions made elsewhere arrive as SeedingEvevt on the EventBus, while
 * deletions started from the adapter go through a confirm dialog and a server call before the row
 * is removed.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.event.SeedingEvevt;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MySeedingAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.MySeedingListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySeedingActivity extends BaseActivity implements OnIRefreshListener,
        OnILoadMoreListener, MySeedingListener {
    private IRecyclerView miaomu_list;
    private MySeedingAdapter mAdapter;
    /**
     * Backing list shared with the adapter; each change here is followed by notifyDataSetChanged
     * so the rows match.
     */
    private ArrayList<MiaomuModel> lists = new ArrayList<MiaomuModel>();
    private boolean isLoadFinish = false;
    /**
     * Raised on each refresh, so a response can tell whether a newer refresh has started since it
     * was requested.
     */
    private int refreshCount = 0;
    private RequestNurseryList requestNurseryList = new RequestNurseryList();
    /**
     * Zero-based page to request next. It advances only when a page comes back non-empty, so an
     * empty load-more asks for the same page again.
     */
    private int currentPage = 0;
    private LinearLayout llEmpty;
    /**
     * Reused for every delete request; showAlertDialog overwrites its ids each time.
     */
    CollectModel collectModel = new CollectModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        // Registered for the life of the screen and paired with unregister in onDestroy, so events
        // stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        setBaseContentView(R.layout.act_miaomucloud_list);
        setBackButton();
        setTopicName("我的苗木云");
        initView();
    }

    public void initView() {
        llEmpty = (LinearLayout) findViewById(R.id.ll_miaomu_cloud_list_empty);
        miaomu_list = (IRecyclerView) findViewById(R.id.miaomu_list);
        miaomu_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MySeedingAdapter(this, lists, this);
        miaomu_list.setIAdapter(mAdapter);
        miaomu_list.setOnRefreshListener(this);
        miaomu_list.setOnLoadMoreListener(this);
 
        // Show the cached list first, then refresh from the server
        if (ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("my_seeding_list"))) {
            String mySeeding = UserParams.getInstance().getString("my_seeding_list");
            YLog.E("mySeeding", mySeeding);
            List<MiaomuModel> Models = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(mySeeding, MiaomuModel.class);
            if (ValidateHelper.isNotEmptyCollection(Models)) {
                lists.addAll(Models);
                mAdapter.notifyDataSetChanged();
            }
        }
        getData(true);
    }

    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 0. For example, after pages 0 and 1 were loaded
            // currentPage is 2, and it goes back to 0 here.
            currentPage = 0;
            refreshCount++;
        }
        // Captured per request. A load-more sent with count 1 that returns after a refresh raised
        // the count to 2 is dropped.
        final int requestRefreshCount = refreshCount;
        requestNurseryList.setUserId(UserCtl.getInstance().getUserId());
        requestNurseryList.setPage(currentPage);
        requestNurseryList.setNum(10);
        SeedingCtl.getInstance().selectMySelfNurseryListByPage(requestNurseryList, new ResponseArrayListener() {

            @Override
            public void onSuccess(final ArrayList list) {
                // A load-more page requested before a later refresh belongs to the old list.
                if (!isRefresh && requestRefreshCount != refreshCount) {
                    return;
                }
                // Load-more stays disabled until a request succeeds or a load-more fails. This also
                // keeps it off until the first load returns.
                isLoadFinish = true;
                miaomu_list.setRefreshing(false);
                // A refresh with no items shows the empty view; a load-more never does, even when
                // it returns nothing.
                if (isRefresh && ValidateHelper.isNotEmptyCollection(list)) {
                    llEmpty.setVisibility(View.GONE);
                    miaomu_list.setVisibility(View.VISIBLE);
                } else if(isRefresh && ValidateHelper.isEmptyCollection(list)){
                    llEmpty.setVisibility(View.VISIBLE);
                    miaomu_list.setVisibility(View.GONE);
                }else{
                    llEmpty.setVisibility(View.GONE);
                    miaomu_list.setVisibility(View.VISIBLE);
                }
                YLog.E(list.toString());
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    // Items are cleared only when a refresh brings new ones, so after an empty
                    // refresh the old items stay in lists behind the empty view.
                    if (isRefresh) {
                        lists.clear();
                    }
                    lists.addAll(list);
                    // Example: a refresh returns items and currentPage becomes 1, so the next
                    // load-more asks for page 1.
                    currentPage++;
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failed refresh leaves isLoadFinish as it was, while a failed load-more reopens
                // the gate so the same page can be tried again.
                if (!isRefresh) {
                    isLoadFinish = true;
                }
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
        // Load-more calls are ignored while the flag is false. It is cleared after each request is
        // sent and set again by the callbacks.
        if (isLoadFinish) {
            getData(false);
            isLoadFinish = false;
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed on the UI thread. The
     * event's index must be a valid position in lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeedingEvevt event) {
        int index = event.getSeeding_index();
        boolean isDelete = event.isDelete();
        YLog.E("index---",index+"");
        if (ValidateHelper.isNotEmptyCollection(lists)) {
            if(isDelete){
                lists.remove(index);
                mAdapter.notifyDataSetChanged();
            }else {
                MiaomuModel miaomuModel = event.getMiaomuModel();
                if (miaomuModel != null) {
                    YLog.E("miaomuModel", miaomuModel + "");
                    // Removing and then adding at the same index keeps the edited item in its
                    // place in the list.
                    lists.remove(index);
                    lists.add(index, miaomuModel);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        YLog.E("onMessageEvent activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog only asks. The server delete runs on confirm, and the row at position is removed
     * only after the delete succeeds.
     */
    public void showAlertDialog(final int position, MiaomuModel mm){
        // collectModel is filled now, before the dialog is shown, and is read when the user
        // confirms.
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setNursery_id(mm.getNursery_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定删除该品种信息？");
        builder.setTitle("确定删除");
        YLog.E("collectModel",collectModel+"");
        builder.setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SeedingCtl.getInstance().deleteSeedingDetasil(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        showHintLoading("删除成功",true);
                        lists.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error,MySeedingActivity.this);
                    }
                });
                // The dialog closes at once without waiting for the delete result; failures are
                // reported later through Command.errorNoByShowToast.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    @Override
    public void DeleteData(int position, MiaomuModel model) {
        showAlertDialog(position, model);
    }
}
