/*
 * Lists the current user's activity sign-ups with pull-to-refresh and paged load-more, ten items
 * per page with model "4". Refresh and the first load reset the page to 0 and replace the list.
 * Load-more appends, and setFoolter decides from the size of each page whether more pages may
 * exist. Item clicks open the activity detail. Adapter callbacks cancel orders after a confirm
 * dialog or open payment screens, and updateOrderList patches an order's status in place.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.ActOrderPayActivity;
import com.widget.miaotu.ui.activity.ActPayResultActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyActivityAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ActivityListClickListener;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyActFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, OnLoadMoreListener,
    AdapterView.OnItemClickListener, ActivityListClickListener {

    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView xListView;
    private MyActivityAdapter adapter;

    /**
     * The adapter is given this same list, and each change is followed by adapter.update.
     */
    private ArrayList<ActivityModel> activityModels = new ArrayList<ActivityModel>();

    private Intent intent;

    private ListModel pageModel;
    private CollectModel collectModel = new CollectModel();

    private View view;

    /**
     * Set in onAttach, which requires the host to be a BaseActivity.
     */
    BaseActivity activity;
    /**
     * True once a page came back with fewer than ten items or none, which means there is nothing
     * more to fetch. While it is true, loadMoreData does nothing.
     */
    private boolean isShowLastItem = false;

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);

        activity = (BaseActivity) activity1;

    }

    public MyActFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.act_my_activitys, null);
        initView();
        return view;

    }

    public void initView() {
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_my_activitys_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_act_my_activity_empty);
        pullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.xv_activity_list);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        xListView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        pullToRefreshView.setOnRefreshListener(this);
        xListView.setOnLoadMoreListener(this);
        xListView.setOnItemClickListener(this);

        adapter = new MyActivityAdapter(activity, true, activityModels, this);
        xListView.setAdapter(adapter);

        // The first request asks for page 0. The callback increments the page after each
        // successful response.
        pageModel = new ListModel();
        pageModel.setPage(0);
        pageModel.setNum(10);
        pageModel.setModel("4");
        pageModel.setUser_id(UserCtl.getInstance().getUserId());
        getMySelfActivityData(true);
    }

    /**
     * Ignored once the last page has been seen. Otherwise it requests the next page, whose number
     * was already advanced by the previous success.
     */
    public void loadMoreData() {
        if (!isShowLastItem) {
            stopLoad();
            getMySelfActivityData(false);
        }
        
    }

    /**
     * Resets paging to page 0 and reloads. Passing true makes the callback clear the old items
     * before adding the new ones.
     */
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        pageModel.setPage(0);
        pageModel.setNum(10);
        pageModel.setModel("4");
        pageModel.setUser_id(UserCtl.getInstance().getUserId());

        getMySelfActivityData(true);
    }

    /**
     * Decides from one page's size whether more pages can exist. For example, a page of 10 shows
     * the footer and keeps load-more enabled, while 7 items or an empty page mark the list
     * complete.
     */
    private void setFoolter(ArrayList<ActivityModel> activityModels) {
        if (ValidateHelper.isNotEmptyCollection(activityModels)) {
            if (activityModels.size() < 10) {
                isShowLastItem = true;
                xListView.loadComplete();
            } else {
                xListView.showFooterView();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            xListView.loadComplete();
        }
    }

    /**
     * The flag is true for the first page or a refresh and false for load-more. Only when it is
     * true is the empty hint shown or hidden and the list cleared.
     */
    public void getMySelfActivityData(final boolean isFooterRefresh) {
        YLog.E("pageModel", "" + pageModel);
        ActivityCtl.getInstance().myActivityListInfo(pageModel, new ResponseArrayListener<ActivityModel>() {

            public void onSuccess(ArrayList<ActivityModel> t) {

                if (isFooterRefresh && ValidateHelper.isEmptyCollection(t)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("您还没有参与活动哦~");
                } else if (isFooterRefresh) {
                    llEmpty.setVisibility(View.GONE);
                }
                if (isFooterRefresh) {
                    activityModels.clear();
                    xListView.showFooterView();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(t)) {
                    activityModels.addAll(t);
                }
                setFoolter(t);
                adapter.update(activityModels);
                // The page advances after every successful response, including an empty one. A
                // failure leaves the page unchanged, so the same page is requested again.
                pageModel.setPage(pageModel.getPage() + 1);
            }

            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, activity);
                return;

            }
        });
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null && ValidateHelper.isNotEmptyCollection(activityModels)) {
            // The click position is shifted down by one before indexing, so position 1 maps to
            // index 0.
            ActivityModel activity = activityModels.get(position - 1);
            if (activity != null) {
                intent = new Intent(getActivity(), ActContentActivity.class);
                intent.putExtra("act_id", activity.getActivities_id());
                intent.putExtra("isMySign", true);
                startActivity(intent);
            }
        }
    }

    /**
     * The handler binds to the looper of the thread that constructs the fragment. Its only job is
     * to end the pull-to-refresh indicator.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }

    };

    /**
     * Ends the refresh indicator two seconds after a request starts, whether or not the response
     * has arrived.
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    public void CancleOrder(int index, ActivityModel obj) {

        showAlertDialog(index, obj);

    }

    public void CollectData(int index, ActivityModel obj) {
    }

    public void ShareData(int index, ActivityModel obj) {

    }

    public void SignActivity(ActivityModel obj) {

    }

    /**
     * When orderNow is true, the payment result screen opens with pay true. Otherwise the order
     * payment screen opens for result code 155 with pay false. It is blocked only when both times
     * are present and YocavaHelper judges the sign-up deadline past; if either time is missing,
     * payment proceeds without that check.
     */
    public void OrderPay(int index, ActivityModel obj, boolean orderNow) {
        if (orderNow) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("pay", true);
            bundle.putSerializable("signtoorder", obj);
            activity.startActivityByClass(ActPayResultActivity.class, bundle);
        } else {
            if (ValidateHelper.isNotEmptyString(obj.getActivities_expiretime())
                && ValidateHelper.isNotEmptyString(obj.getCurtime())) {
                String signDate = obj.getActivities_expiretime();
                String curDate = obj.getCurtime();
                boolean isPast = YocavaHelper.actSignIsPast(signDate, curDate);
                if (isPast) {
                    activity.showHintLoading("该活动已结束，不能支付", false);
                    return;
                } else {
                    intent = new Intent(getActivity(), ActOrderPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pay", false);
                    bundle.putSerializable("signtoorder", obj);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 155);
                }
            } else {
                intent = new Intent(getActivity(), ActOrderPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("pay", false);
                bundle.putSerializable("signtoorder", obj);
                intent.putExtras(bundle);
                startActivityForResult(intent, 155);
            }
        }
    }

    /**
     * The index is captured when the dialog opens and used to remove the row once the cancel
     * request succeeds. The dialog is dismissed as soon as the request is sent, without waiting
     * for the response.
     */
    public void showAlertDialog(final int index, final ActivityModel obj) {
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());

        builder.setMessage("确定取消这条订单？");
        builder.setTitle("确定取消");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                collectModel = new CollectModel();
                collectModel.setA_order_id(obj.getA_order_id());
                YLog.E("collectModel", "" + String.valueOf(collectModel));
                ProductCtl.getInstance().activityDeleteOrder(collectModel, new ResponseListener() {
                    public void onSuccess() {
                        activity.showHintLoading("订单取消成功", true);
                        activityModels.remove(index);
                        adapter.update(activityModels);
                    }

                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, activity);
                    }
                });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }
    /**
     * Finds the first listed item with the same order number, copies the new status onto it, and
     * puts the same object back at the same index before refreshing the adapter. Nothing happens
     * for a null model, an empty list or a missing order number.
     */
    public void updateOrderList(ActivityModel activityModel){
        if(activityModel!=null && ValidateHelper.isNotEmptyCollection(activityModels) && ValidateHelper.isNotEmptyString(activityModel.getOrder_no())){
            for(int i=0;i<activityModels.size();i++){
                ActivityModel activityModel2 = activityModels.get(i);
                if(activityModel2.getOrder_no().equals(activityModel.getOrder_no())){
                    activityModel2.setOrder_status(activityModel.getOrder_status());
                    activityModels.remove(i);
                    activityModels.add(i, activityModel2);
                    adapter.update(activityModels);
                    break;
                }
            }
        }
    }
}
