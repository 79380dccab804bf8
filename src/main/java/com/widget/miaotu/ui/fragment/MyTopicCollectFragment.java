/*
 * Shows the current user's collected topics in a pull-to-refresh list, ten per page, and lets each
 * row be opened, liked, shared, commented on or removed from the collection. initialize builds the
 * request model and the TopicCollectAdapter, then calls getCollectData, which fills
 * collectListModels. A pull-down resets agreeModle to page 0 and replaces the list; a pull-up
 * appends the next page. Row taps open TopicContentActivity with request code 130 and a row index.
 * Un-collecting asks for confirmation first and removes the row only after the server reports
 * success.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter;
import com.widget.miaotu.ui.adapter.TopicCollectAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.CycleViewPager;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的话题
 */
public class MyTopicCollectFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,
		AllListClickListener {
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private TopicCollectAdapter collectAdapter;
	private static TopicAdapter adapter;
	/**
	 * Static, so this list and the adapter above are shared by every instance of the fragment and
	 * outlive any one of them; deleteTopic, updateTopic, postPro and the result handler all edit
	 * it.
	 */
	private static ArrayList<TopicModel> topics = new ArrayList<TopicModel>();
	/**
	 * Backing list for collectAdapter; index i here is list position i + 1 in onItemClick.
	 */
	List<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
	/**
	 * Static and rebuilt on every initialize; the collect requests send agreeModle instead.
	 */
	private static ListModel pageMode;
	private boolean isMySelef = false;
	private LinearLayout llEmpty;
	private TextView tvEmpty;
	String tag = "topiccollect";
	/**
	 * Stays 0 when UserCtl reports no user, and is copied into agreeModle on every refresh.
	 */
	int userId = 0;
	int myUserId = 0;
	CollectModel collectModel = null;
	Intent intent;
	/**
	 * Set to true here and never changed in this class, so every collect branch below runs.
	 */
	boolean isCollect = true;
	/**
	 * Paging request that getCollectData sends; its page advances only after a non-empty response.
	 */
	AgreeModle agreeModle = null;
	/**
	 * title and message are overwritten by DeleteData and CancleCollect just before the dialog
	 * opens.
	 */
	String message = "";
	String title = "确定删除";
	private BaseActivity activity;
	SharePopWindow sharePopWindow;
	// 查看头像
	Picture picHead = null;
	ArrayList<Picture> headList = null;

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ActivityListModel info, int position, View imageView) {
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException; the stored
		// reference is used for toasts, login checks and launching screens.
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier onCreateView is detached from its old parent before a new
		// one replaces it.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		view = inflater.inflate(R.layout.fragment_topic, null);
		// initialize looks up child views inside view, so it must run after the inflate.
		initialize();

		return view;
	}

	@SuppressLint("NewApi")
	private void initialize() {

		llEmpty = (LinearLayout) view.findViewById(R.id.ll_my_collect_topic_empty);
		tvEmpty = (TextView) view.findViewById(R.id.tv_frag_topic_empty);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.person_topic_list);
		// BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		// 点击事件
		pullToRefreshListView.setOnRefreshListener(this);
		// Row taps go to onItemClick; the row buttons reach this class through the adapter's
		// listener.
		listView.setOnItemClickListener(this);
		// 请求参数

		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);

		// 判断用户ID 是否为0
		if (UserCtl.getInstance().getUserId() != 0) {
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		YLog.E("pagemodeht", "" + pageMode);
		// agreeModle is what getCollectData sends: page 0, 10 items, for userId.
		agreeModle = new AgreeModle();
		agreeModle.setModel(2);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		agreeModle.setUser_id(userId);

		if (isCollect) {
			// The adapter starts with no data and gets this fragment as its AllListClickListener,
			// so row buttons call ShareData, AgreeData, CancleCollect and ClickHead.
			collectAdapter = new TopicCollectAdapter(activity, null, listView, this);
			listView.setAdapter(collectAdapter);
			getCollectData(true);
		}

	}

	public void forCityByData(String city) {
		YLog.E("forCityByData");
	}

	// 获取收藏数据
	public void getCollectData(final boolean isFooterRefresh) {
		// isFooterRefresh true means the first page replaces the list (initial load and
		// pull-down); false appends a page (pull-up). Example: a refresh that returns 10 items
		// clears the list, adds them and moves the page from 0 to 1. A pull-up that returns 0
		// items changes nothing, so the next pull-up asks for the same page.
		ProductCtl.getInstance().userCollectList(agreeModle,
				new ResponseArrayListener<CollectListModel>() {

					@Override
					public void onSuccess(ArrayList<CollectListModel> list) {
						// 数据为空
						if (isFooterRefresh && ValidateHelper.isEmptyCollection(list)) {
							collectListModels.clear();
							collectAdapter.update(collectListModels);
							llEmpty.setVisibility(View.VISIBLE);

							tvEmpty.setText("您还没有收藏话题哦~");
						} else if (isFooterRefresh) {
							llEmpty.setVisibility(View.GONE);
						}
						// 不为空
						if (ValidateHelper.isNotEmptyCollection(list)) {
							llEmpty.setVisibility(View.GONE);
							if (isFooterRefresh) {
								collectListModels.clear();// 刷新前清空list中的对象

							}
							collectListModels.addAll(list);
							collectAdapter.update(collectListModels);
							// Advancing here, and never on an empty or failed reply, keeps the
							// page pointing at the next page not yet loaded.
							agreeModle.setPage(agreeModle.getPage() + 1);

						}

					}

					@Override
					public void onFailure(ErrorMdel error) {
						// On failure the list and page number stay unchanged, so the same request
						// can be retried.
						Command.errorNoByShowToast(error, activity);
					}
				});
	}

	// 单条信息点击事件
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The list position is one ahead of collectListModels, so a tap at position 1 opens item
		// 0.
		int index = 0;
		if (isCollect) {
			if (collectAdapter != null) {

				intent = new Intent(getActivity(), TopicContentActivity.class);
				Bundle bundle = new Bundle();
				// 判空
				TopicModel topicModel = collectListModels.get(position - 1)
						.getSelectTopicInfo();
				if (topicModel != null) {
					User userChildrenInfo = new User();
					userChildrenInfo = topicModel.getUserChildrenInfo();
					if (userChildrenInfo != null) {
						// The "topicself" tag is sent only when the topic's author is the current
						// user; a missing topic or author falls back to "topic".
						if (userChildrenInfo.getUser_id() == UserCtl
								.getInstance().getUserId()) {
							intent.putExtra("protag", "topicself");
						} else {
							intent.putExtra("protag", "topic");
						}
					} else {
						intent.putExtra("protag", "topic");
					}

				} else {
					intent.putExtra("protag", "topic");
				}

				bundle.putSerializable("toprocontent", collectListModels.get(
						position - 1).getSelectTopicInfo());
				index = position - 1;
				intent.putExtra("index", index);
				intent.putExtra("iscomment", false);
				intent.putExtras(bundle);
				// The result comes back to onActivityResult, which acts on the result code 130.
				startActivityForResult(intent, 130);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode, so only results returned with code 130 are
		// handled.
		switch (resultCode) {
		case 130:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null && adapter == null) {
					// Nothing here fills topics or adapter, so the collected list is reloaded.
					onPullDownToRefresh(pullToRefreshListView);
				} else if (bundle != null) {
					// The returned index marks the row. If "delete" is true, that row is removed;
					// otherwise it is replaced by the returned "toprocontent" model.
					int index = bundle.getInt("index");
					if (bundle.getBoolean("delete")) {
						topics.remove(index);
					} else {
						TopicModel model = (TopicModel) bundle
								.getSerializable("toprocontent");
						topics.remove(index);
						topics.add(index, model);
					}
					// 更新UI
					adapter.update(topics);
				}
			}
			break;

		default:
			break;
		}

	}

	// 刪除單條信息
	public void deleteTopic(int position) {
		// position must be a valid index into topics, or remove throws IndexOutOfBoundsException.
		topics.remove(position);
		adapter.update(topics);
	}

	// 點贊修改單條信息
	public void updateTopic(int position, TopicModel topicModel) {
		topics.remove(position);
		topics.add(position, topicModel);
		adapter.update(topics);
	}

	// 发布
	public void postPro(TopicModel topic) {
		// The topic is inserted only when the topic adapter exists; it goes at index 0, the top.
		if (adapter != null) {
			topics.add(0, topic);
			adapter.update(topics);
		}
	}

	// 接口空实现
	@Override
	public void CollectData(int position, Object obj) {

	}

	/**
	 * 显示分享的窗口
	 * 
	 * @param view
	 */
	private void showShareWindow(View view, TopicModel topicInfo) {
		AllShareDialog.getInstance().showDialog(activity, view, topicInfo, 1);

	}

	// 分享
	@Override
	public void ShareData(int position, Object obj) {
		// obj must be a TopicModel. The share dialog opens only when the network is up and
		// isCheckLogin returns true.
		TopicModel topicModel = (TopicModel) obj;

		// 判断网络是否连接成功
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				showShareWindow(view, topicModel);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}

	// 点赞
	@Override
	public void AgreeData(final int position, Object obj) {
		final TopicModel topicModel = (TopicModel) obj;

		// 判断网络是否连接成功
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				// A topic already liked shows a toast and sends no request.
				if (topicModel.getHasClickLike() == 1)// 0 没点赞 1点赞
				{
					activity.showToast("您已点赞");
				} else {
					// The like request carries the current user's id and the topic's id.
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setTopic_id(topicModel.getTopic_id());
					TopicCtl.getInstance().topicAgree(collectModel,
							new ResponseListener() {

								@Override
								public void onSuccess() {
									// The model is updated locally on success, for example 5 likes
									// become 6 and the flag becomes 1, without reloading from the
									// server.
									topicModel.setHasClickLike(1);
									topicModel
											.setClickLikeTotal(topicModel
													.getClickLikeTotal() + 1);

									// With no topic adapter, the collect list is redrawn from
									// collectListModels instead.
									if (adapter != null) {
										topics.remove(position);
										topics.add(position, topicModel);
										adapter.update(topics);
									} else {
										collectAdapter.update(collectListModels);
									}

								}

								@Override
								public void onFailure(ErrorMdel error) {
									Command.errorNoByShowToast(error, activity);
								}
							});
				}
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	// 评论
	@Override
	public void CommentData(final int position, Object obj,boolean isSelf) {
		TopicModel model = (TopicModel) obj;
		final TopicModel topic = model;
		// 判断网络是否连接成功
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				// The detail screen opens with iscomment true. It is started through the host
				// activity, so the result reaches the activity's onActivityResult, not this
				// fragment's.
				Intent intent = new Intent(activity, TopicContentActivity.class);
				if(isSelf)
				{
					intent.putExtra("protag", "topicself");
				}else {
					intent.putExtra("protag", "topic");
				}
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", topic);
				intent.putExtra("index", position);
				intent.putExtra("iscomment", true);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 130);
			}

		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	// 刪除
	@Override
	public void DeleteData(final int position, Object obj) {
		if (MethordUtil.isNetworkConnected(activity)) {
			final TopicModel supplyModel = (TopicModel) obj;
			title = "确定删除";
			message = "确定删除这条信息？";
			showAlertDialog(title, message, position, supplyModel, false);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void UpdateData(int position, Object obj) {
	}

	// 取消收藏
	@Override
	public void CancleCollect(final int position, Object obj) {
		if (MethordUtil.isNetworkConnected(activity)) {
			// obj must be a CollectListModel, the row's item.
			final CollectListModel collectListModel = (CollectListModel) obj;
			title = "取消收藏";
			message = "确定取消这条收藏信息？";
			showAlertDialog(title, message, position, collectListModel, true);

		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	// 查看头像
	@Override
	public void ClickHead(int position, String url) {
		if (MethordUtil.isNetworkConnected(activity)) {
			// The single avatar URL is wrapped in a one-item picture list, and the pager opens at
			// item 0.
			picHead = new Picture();
			picHead.setT_url(url);
			YLog.E("picHead", "" + picHead);
			headList = new ArrayList<Picture>();
			headList.add(0, picHead);
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}

	// dialog
	public void showAlertDialog(String title, String message,
			final int index, final Object obj, final boolean isCancleCollect) {
		com.widget.miaotu.ui.views.ExitDialog.Builder builder = new com.widget.miaotu.ui.views.ExitDialog.Builder(
				getActivity());

		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The cancel request is sent only in collect mode and when the row still has a
				// topic; the topic's id is used as the collection's business id.
				if (isCancleCollect && ((CollectListModel) obj).getSelectTopicInfo() != null) {
					final CollectListModel collectListModel = (CollectListModel) obj;
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setModel(2);
					collectModel.setBusiness_id(collectListModel
							.getSelectTopicInfo().getTopic_id());
					YLog.E("collectModel", "" + collectModel);
					ProductCtl.getInstance().cancleCollect(collectModel,
							new ResponseListener() {

								@Override
								public void onSuccess() {
									// The row is removed only after the server confirms, using the
									// index captured when the dialog opened.
									collectListModels.remove(index);
									collectAdapter.update(collectListModels);
									activity.showHintLoading("取消收藏成功", true);
								}

								@Override
								public void onFailure(ErrorMdel error) {
									Command.errorNoByShowToast(error, activity);

								}
							});
				}
				// The dialog closes on confirm whether or not a request was sent; the request
				// finishes after that.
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

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Ends the refresh spinner; it runs from stopLoad's delayed message and does not wait
			// for the response.
			pullToRefreshListView.onRefreshComplete();
		}
	};

	private void stopLoad() {

		// The spinner is hidden 500 ms after a pull whether or not the request has finished.
		handler.sendEmptyMessageDelayed(0, 500);
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		stopLoad();

		if (isCollect) {

			// Resetting to page 0 makes getCollectData(true) replace the list with the first page.
			agreeModle.setModel(2);
			agreeModle.setPage(0);
			agreeModle.setNum(10);
			agreeModle.setUser_id(userId);
			getCollectData(true);

		}
	}

	// 上啦加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		stopLoad();

		if (isCollect) {
			// Uses the page left by the last non-empty response, so it appends the following page.
			getCollectData(false);
		}
	}

}
