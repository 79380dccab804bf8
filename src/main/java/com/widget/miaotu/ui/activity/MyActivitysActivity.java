/*
 * Lists activities in one of two modes, either all activities or the current user's own ones,
 * chosen by the "activity" extra or switched later through onNewIntent. Data comes from
 * ActivityCtl in pages of ten, tracked by the shared pageModel page counter, and is gathered in
 * activityModels, which feeds the adapter. Pull-to-refresh resets paging to page 0, and scrolling
 * to the bottom fetches the next page unless setFoolter has marked the list as exhausted.
 * Callbacks from the adapter's rows handle liking, signing up, paying for and cancelling orders,
 * while returns from payment and detail screens patch or reload the list.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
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
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyActivitysActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener, OnLoadMoreListener,
		AdapterView.OnItemClickListener, ActivityListClickListener {

	/**
	 * Reused for each screen this activity launches; it holds the launch intent only until the
	 * first navigation.
	 */
	private Intent intent;

	private PullToRefreshListView pullToRefreshView;// 下拉刷新

	private PullToRefreshListView.InternalListView xListView;// 刷新的listview

	private MyActivityAdapter adapter;// 界面使用的盛装布局的适配器

	private ArrayList<ActivityModel> activityModels = new ArrayList<ActivityModel>();// 存储界面数据

	private ListModel pageModel;// 列表模型

	/**
	 * Selects which request each refresh or load-more sends and how item clicks open details.
	 */
	private boolean isMySelf = false;// 判断是否是我的活动

	/**
	 * Launch tag: "activityself" switches to the user's own list and "activityall" to the full
	 * list; any other value keeps the full-list default.
	 */
	private String tag = "";

	/**
	 * Request body for like and cancel-order calls, rebuilt fresh before each request.
	 */
	private CollectModel collectModel = new CollectModel();

	/**
	 * 判断是否显示底部加载更多，按照列表数据个数判断，不少于10条时显示，否则不显示
	 */
	private boolean isShowLastItem = false;

	/**
	 * Handles the delayed message from stopLoad by ending the pull-to-refresh animation, whatever
	 * the message content.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onRefreshComplete();
		};
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Already in the user's own mode, so this intent is treated as a payment callback carrying
		// the updated order.
		if (isMySelf) {
			Bundle bundle = intent.getExtras();
			ActivityModel activityModel = (ActivityModel) bundle
					.get("paycallback");
			Boolean isPay = bundle.getBoolean("payback");
			if (isPay != null && isPay) {
				if (ValidateHelper.isNotEmptyCollection(activityModels)
						&& ValidateHelper.isNotEmptyString(activityModel
								.getOrder_no())) {
					// Looks for the row with the same order number and copies only the new status
					// into it, then stops without reloading.
					for (int i = 0; i < activityModels.size(); i++) {
						if (activityModels.get(i).getOrder_no()
								.equals(activityModel.getOrder_no())) {
							activityModels.get(i).setOrder_status(
									activityModel.getOrder_status());
							adapter.update(activityModels);
							return;
						}
					}
					// No row matches the paid order, so paging is reset and the user's list is
					// fetched again from page 0.
					pageModel.setPage(0);
					pageModel.setNum(10);
					pageModel.setUser_id(UserCtl.getInstance().getUserId());
					xListView.setSelection(1);
					getMySelfActivityData(true);
				}
			}
		} else {
			// Coming from the full list, the screen switches to the user's own activities with a
			// new adapter built for that mode.
			setTopicName("我的活动");
			isMySelf = true;
			xListView.setOnItemClickListener(this);
			adapter = new MyActivityAdapter(this, isMySelf, activityModels,
					this);
			xListView.setAdapter(adapter);

			pageModel = new ListModel();
			pageModel.setPage(0);
			pageModel.setNum(10);
			pageModel.setUser_id(UserCtl.getInstance().getUserId());
			getMySelfActivityData(true);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(com.miaotu.workframe.R.layout.act_my_activitys);
		setBackButton();
		setTopicName("活动列表");
		initView();
	}

	public void initView() {
		intent = getIntent();

		// Without a usable "activity" extra, isMySelf stays false and the full list is shown.
		if (ValidateHelper.isNotEmptyString(intent.getExtras().getString(
				"activity"))) {
			tag = intent.getExtras().getString("activity");

			if (tag.equals("activityself")) {
				setTopicName("我的活动");
				isMySelf = true;
			} else if (tag.equals("activityall")) {
				setTopicName("活动列表");
				isMySelf = false;
			}
		}

		pullToRefreshView = (PullToRefreshListView) findViewById(com.miaotu.workframe.R.id.xv_activity_list);// 原始的listView
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置当前的布局的模式，是上下都可以刷新还是上拉或者下拉刷新
		xListView = (PullToRefreshListView.InternalListView) pullToRefreshView
				.getRefreshableView();// 刷新的listview

		pullToRefreshView.setOnRefreshListener(this);// 设置下拉刷新监听器
		xListView.setOnLoadMoreListener(this);// 设置底部加载更多监听器
		xListView.setOnItemClickListener(this);// 设置item选项点击监听

		adapter = new MyActivityAdapter(this, isMySelf, activityModels, this);
		xListView.setAdapter(adapter);
		// 加载数据
		if (isMySelf) {
			pageModel = new ListModel();
			pageModel.setPage(0);
			pageModel.setNum(10);
			pageModel.setUser_id(UserCtl.getInstance().getUserId());
			getMySelfActivityData(true);
		} else {
			pageModel = new ListModel();
			pageModel.setPage(0);
			pageModel.setNum(10);
			if (UserCtl.getInstance().getUserId() != 0) {
			}
			pageModel.setUser_id(UserCtl.getInstance().getUserId());
			// Shows the cached full list stored under "allActivityList" before the network reply
			// arrives, so the screen is not empty at first.
			if (ValidateHelper.isNotEmptyString(SystemParams.getInstance()
					.getString("allActivityList"))) {
				String allpro = SystemParams.getInstance().getString(
						"allActivityList");
				activityModels = (ArrayList<ActivityModel>) JSONHelper
						.jsonToList(allpro, ActivityModel.class);
				if (ValidateHelper.isNotEmptyCollection(activityModels))
					adapter.update(activityModels);
			}
			// Passing true makes the reply replace the cached rows rather than being appended to
			// them.
			getAllActivityData(true);
		}
	}

	/**
	 * 当滑动到底部的时候调用
	 */
	@Override
	public void loadMoreData() {
		// isShowLastItem true means the last page came back short or empty, so no further page is
		// requested.
		if (!isShowLastItem) {
			// Also schedules the end of any refresh animation two seconds later.
			stopLoad();// 停止加载
			if (isMySelf) {
				getMySelfActivityData(false);
			} else {
				getAllActivityData(false);
			}
		}

	}

	/**
	 * 当下拉刷新的时候回调
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A refresh always restarts from page 0 with ten rows, and the true flag clears the old
		// rows once the reply arrives.
		stopLoad();// 停止加载

		if (isMySelf) {
			pageModel.setPage(0);
			pageModel.setNum(10);
			pageModel.setUser_id(UserCtl.getInstance().getUserId());
			getMySelfActivityData(true);
		} else {
			pageModel.setPage(0);
			pageModel.setNum(10);
			pageModel.setUser_id(UserCtl.getInstance().getUserId());

			getAllActivityData(true);
		}
	}

	/**
	 * Decides whether more pages exist: a reply of at least ten rows shows the footer and keeps
	 * loading enabled, while one of fewer, for example 7 rows or none, marks the end and completes
	 * loading.
	 */
	private void setFoolter(ArrayList<ActivityModel> list) {
		if (ValidateHelper.isNotEmptyCollection(list)) {
			if (list.size() < 10) {// 无法加载更多
				isShowLastItem = true;
				xListView.loadComplete();

			} else {
				xListView.showFooterView();
				isShowLastItem = false;
			}
		} else {
			// 没有返回数据
			isShowLastItem = true;
			xListView.loadComplete();
		}
	}

	/**
	 * 所有活动列表
	 * 
	 * @param isFooterRefresh 是否清空原有数据后重新加载
	 */
	public void getAllActivityData(final boolean isFooterRefresh) {
		// On success, a reset request (true) clears the list first, and new rows are then
		// appended. The page counter goes up by one after each success, so after page 0 loads, the
		// next load-more asks for page 1. On failure, only an error toast is shown and the page is
		// unchanged.
		ActivityCtl.getInstance().activityListInfo(pageModel,
				new ResponseArrayListener<ActivityModel>() {

					@Override
					public void onSuccess(ArrayList<ActivityModel> list) {

						if (isFooterRefresh) {
							activityModels.clear();
							xListView.showFooterView();
							isShowLastItem = false;
						}
						if (ValidateHelper.isNotEmptyCollection(list)) {
							activityModels.addAll(list);
						}
						setFoolter(list);
						adapter.update(activityModels);
						pageModel.setPage(pageModel.getPage() + 1);

					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,
								MyActivitysActivity.this);
					}
				});
	}

	/**
	 * 我的活动
	 * 
	 * @param isFooterRefresh 是否清空原有数据后重新加载
	 */
	public void getMySelfActivityData(final boolean isFooterRefresh) {

		// Same flow as getAllActivityData, but it calls the user's own activity endpoint with the
		// same pageModel.
		ActivityCtl.getInstance().myActivityListInfo(pageModel,
				new ResponseArrayListener<ActivityModel>() {

					@Override
					public void onSuccess(ArrayList<ActivityModel> list) {

						if (isFooterRefresh) {
							activityModels.clear();
							xListView.showFooterView();
							isShowLastItem = false;
						}
						if (ValidateHelper.isNotEmptyCollection(list)) {
							activityModels.addAll(list);
						}
						setFoolter(list);
						adapter.update(activityModels);
						pageModel.setPage(pageModel.getPage() + 1);

					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,
								MyActivitysActivity.this);
					}
				});
	}

	/**
	 * 点击列表项时，打开投票页面或活动详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null && ValidateHelper.isNotEmptyCollection(activityModels)) {
			// List positions are one ahead of activityModels indexes, so position 1 opens element
			// 0.
			ActivityModel activity = activityModels.get(position - 1);
			if (activity != null) {
				// Model 7 opens the vote grid screen whatever the mode. Other models open the
				// detail screen: by id for the user's own list, or with the whole object and index
				// for the full list, expecting a result.
				if (activity.getModel() == 7) {
					intent = new Intent(this, VoteGridViewActivity.class);
					intent.putExtra("toprocontent", activity);
					startActivity(intent);
				} else {
					if (isMySelf) {
						intent = new Intent(this, ActContentActivity.class);
						intent.putExtra("act_id",
								activity.getActivities_id());
						intent.putExtra("isMySign", true);
						startActivity(intent); // 显示活动
					} else {
						intent = new Intent(this, ActContentActivity.class);
						intent.putExtra("toprocontent", activity);
						intent.putExtra("index", position - 1);
						intent.putExtra("isMySign", false);
						startActivityForResult(intent, 135);
					}
				}
			}
		}
	}

	/**
	 * 停止加载数据
	 */
	private void stopLoad() {
		// The refresh indicator is not stopped at once; the handler ends it two seconds later even
		// if the request is still running.
		handler.sendEmptyMessageDelayed(0, 2000);

	}

	/**
	 * Cancellation always asks for confirmation first through showAlertDialog.
	 */
	@Override
	public void CancleOrder(int position, ActivityModel obj) {
		showAlertDialog(position, obj);
	}

	@Override
	public void OrderPay(int position, ActivityModel obj, boolean isPaySuccess) {
		// Already paid goes straight to the result screen. Otherwise the payment screen opens only
		// if the sign-up deadline has not passed.
		if (isPaySuccess) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("pay", true);
			bundle.putSerializable("signtoorder", obj);
			startActivityByClass(ActPayResultActivity.class, bundle);

		} else {
			// If either the expiry time or the current time is missing, the deadline check is
			// skipped and payment is allowed.
			if (ValidateHelper.isNotEmptyString(obj
					.getActivities_expiretime())
					&& ValidateHelper.isNotEmptyString(obj.getCurtime())) {
				String signDate = obj.getActivities_expiretime();
				String curDate = obj.getCurtime();
				boolean isPast = YocavaHelper.actSignIsPast(signDate, curDate);
				if (isPast) {
					showHintLoading("该活动已结束，不能支付", false);
				} else {
					intent = new Intent(this, ActOrderPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("pay", false);
					bundle.putSerializable("signtoorder", obj);
					intent.putExtras(bundle);
					startActivityForResult(intent, 155);
				}

			} else {
				intent = new Intent(this, ActOrderPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("pay", false);
				bundle.putSerializable("signtoorder", obj);
				intent.putExtras(bundle);
				startActivityForResult(intent, 155);
			}

		}
	}

	@Override
	public void SignActivity(ActivityModel obj) {
		// Needs both a network connection and a logged-in user before opening the sign-up screen.
		if (MethordUtil.isNetworkConnected(this)) {
			if (isCheckLogin()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("toperson", obj);
				bundle.putString("tag", "sign");
				bundle.putString("actTitle", "立即报名");
				startActivityByClass(ActSignActivity.class, bundle);
			}
		} else {
			showToast("网络连接失败，请检查网络");
		}

	}

	@Override
	public void ShareData(int position, ActivityModel obj) {

	}

	@Override
	public void CollectData(final int position, final ActivityModel obj) {
		// 点赞
		if (MethordUtil.isNetworkConnected(this)) {
			if (isCheckLogin()) {
				// A hasClickLike of 1 means this user already liked the activity, so no request is
				// sent.
				if (obj.getHasClickLike() == 1) {
					showToast("您已点赞");
					return;
				}
				collectModel = new CollectModel();
				collectModel.setUser_id(UserCtl.getInstance().getUserId());
				collectModel.setActivities_id(obj.getActivities_id());
				YLog.E("collectModel", collectModel.toString() + this.toString());
				ProductCtl.getInstance().activityAgree(collectModel,
						new ResponseListener() {

							@Override
							public void onSuccess() {
								// 成功
								obj.setHasClickLike(1);
								obj.setClickLikeTotal(obj.getClickLikeTotal() + 1);
								showHintLoading("点赞成功", true);
								// Replaces the row at the adapter's position with the updated
								// object, whose like flag is now 1 and whose count is one higher.
								activityModels.remove(position);
								activityModels.add(position, obj);
								adapter.update(activityModels);
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error,
										MyActivitysActivity.this);
							}
						});
			}
		} else {
			showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * Confirmation dialog for cancelling an order: on confirm, the delete request is keyed by the
	 * order's a_order_id, and the dialog closes right away without waiting for the reply.
	 */
	public void showAlertDialog(final int index, final ActivityModel obj) {
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("确定取消这条订单？");
		builder.setTitle("确定取消");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On success the row for this order is looked up again, since the list may
						// have been reloaded or paged while the request was in flight.
						collectModel = new CollectModel();
						collectModel.setA_order_id(obj.getA_order_id());
						YLog.E("collectModel", "" + collectModel);
						ProductCtl.getInstance().activityDeleteOrder(
								collectModel, new ResponseListener() {

									@Override
									public void onSuccess() {
										// 成功
										showHintLoading("订单取消成功", true);
										// First tries to remove the same object; if it is no
										// longer in the list, falls back to the first row with an
										// equal order id.
										if (!activityModels.remove(obj)) {
											for (int i = 0; i < activityModels.size(); i++) {
												if (obj.getA_order_id() == activityModels
														.get(i).getA_order_id()) {
													activityModels.remove(i);
													break;
												}
											}
										}
										adapter.update(activityModels);
									}

									@Override
									public void onFailure(ErrorMdel errorMdel) {
										Command.errorNoByShowToast(errorMdel,
												MyActivitysActivity.this);
									}
								});

						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 135 reloads the full list from page 0 in one request sized to what was already
		// loaded, for example 23 rows loaded means num 23, so the user keeps their place; at 50
		// rows or more, it falls back to pages of ten.
		switch (resultCode) {
		case 135:
			pageModel.setUser_id(UserCtl.getInstance().getUserId());
			pageModel.setPage(0);
			if (activityModels.size() < 50) {
				pageModel.setNum(activityModels.size());
			} else {
				pageModel.setNum(10);
			}
			getAllActivityData(true);
			break;
		default:
			break;
		}
	}

}
