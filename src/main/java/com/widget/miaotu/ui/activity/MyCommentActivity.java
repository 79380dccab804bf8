/*
 * Shows the signed-in user's own comments in a pull-to-refresh list that loads pages of 10. On
 * start it first shows any cached JSON list stored under "myCommentList", then fetches page 0.
 * Each successful response advances pageMode's page, so the next request asks for the following
 * page. Pulling down resets paging and reloads. Reaching the list end loads the next page until a
 * short or empty page sets isShowLastItem. Adapter callbacks open the commenter's profile, or open
 * a product or topic page chosen by content type.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyCommentModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyCommentAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseCommentListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的评论
 */
public class MyCommentActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, ResponseCommentListener {

	LinearLayout llEmpty;
	private Intent intent;
	private PullToRefreshListView pullToRefreshListView;
	private PullToRefreshListView.InternalListView listView;

	/**
	 * Becomes true once a page returns fewer than 10 items or none; loadMoreData then stops
	 * requesting pages until a refresh resets it.
	 */
	private boolean isShowLastItem = false;
	// 数据源
	private MyCommentAdapter adapter;
	private ArrayList<MyCommentModel> myCommentModels = new ArrayList<MyCommentModel>();
	/**
	 * Paging request sent with every fetch; page holds the index of the next page to ask for.
	 */
	private ListModel pageMode;
	/**
	 * Stays 0 when UserCtl reports no user id; onRefresh still copies it into pageMode.
	 */
	private int userId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_my_comment);
		setBackButton();
		setTopicName(R.string.self_comment);
		initView();
	}

	public void initView() {
		llEmpty = (LinearLayout) findViewById(R.id.ll_my_comment_empty);
		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.list_my_comment);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		// The adapter starts without data; every later list reaches it through update().
		adapter = new MyCommentAdapter(this, null, this);
		listView.setAdapter(adapter);

		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		if (UserCtl.getInstance().getUserId() != 0) {
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		//先设置缓存数据
		if (ValidateHelper.isNotEmptyString(SystemParams.getInstance()
				.getString("myCommentList"))) {
			String myCommentList = SystemParams.getInstance().getString(
					"myCommentList");
			// The cached list becomes the backing list itself, so the first getData(true) response
			// clears these cached items before adding fresh ones.
			myCommentModels = (ArrayList<MyCommentModel>) JSONHelper
					.jsonToList(myCommentList, MyCommentModel.class);
			if (ValidateHelper.isNotEmptyCollection(myCommentModels)) {
				adapter.update(myCommentModels);
			}
		}
		// Passing true makes the first response toggle the empty view and replace the cached
		// items.
		getData(true);
	}

	/**
	 * Ends the pull-to-refresh animation; stopLoad posts here after 500 ms, whether or not the
	 * request has finished.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		};
	};

	/**
	 * Decides from the page size whether more pages can exist. For example, 7 items is under 10,
	 * so the footer is finished and further loads are blocked. Exactly 10 items shows the footer
	 * and allows another load.
	 */
	private void setFoolter(ArrayList<MyCommentModel> selfModels) {
		if (ValidateHelper.isNotEmptyCollection(selfModels)) {
			// 如果小于10个,设置FooterView不在出现
			if (selfModels.size() < 10) {
				isShowLastItem = true;
				listView.loadComplete();
			} else {
				listView.showFooterView();
				isShowLastItem = false;
			}
		} else {
			// 如果集合为空不再出现
			isShowLastItem = true;
			listView.loadComplete();
		}
	}

	/**
	 * True means a first-page load, which updates the empty view and replaces the list; false
	 * appends the next page.
	 */
	public void getData(final boolean isFooterRefresh) {
		UserCtl.getInstance().getCommentList(pageMode,
				new ResponseArrayListener<MyCommentModel>() {

					@Override
					public void onSuccess(ArrayList<MyCommentModel> list) {
						if (isFooterRefresh) {
							if (ValidateHelper.isEmptyCollection(list)) {
								llEmpty.setVisibility(View.VISIBLE);
							} else {
								llEmpty.setVisibility(View.GONE);
							}
						}
						YLog.E("size",
								myCommentModels.size()
										+ String.valueOf(myCommentModels));
						if (isFooterRefresh) {
							myCommentModels.clear();
							listView.showFooterView();
							isShowLastItem = false;
						}
						setFoolter(list);
						myCommentModels.addAll(list);
						adapter.update(myCommentModels);

						// The page advances after every success, including an empty page.
						pageMode.setPage(pageMode.getPage() + 1);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						listView.loadComplete();
						showToast("网络连接失败，请检查网络");
					}
				});
	}

	/** 延迟结束下拉刷新状态 */
	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 500L);
	}

	@Override
	public void clickHead(User user, int position) {
		if (MethordUtil.isNetworkConnected(this)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("toperson", user);
			startActivityByClass(PersonActivity.class, bundle);
		} else {
			showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void clickContent(int position, int id, int type, int uid) {
		YLog.E("uid", uid + "==");
		if (MethordUtil.isNetworkConnected(this)) {
			// Type 1 opens a selling product and type 3 a buying product, both in
			// ProductDetailsActivity; type 2 opens a topic; any other type does nothing.
			if (type == 1) {
				intent = new Intent(this, ProductDetailsActivity.class);
				intent.putExtra("pro_type", "sell");
				intent.putExtra("product_id", id);
				startActivity(intent);
			} else if (type == 3) {
				intent = new Intent(this, ProductDetailsActivity.class);
				intent.putExtra("pro_type", "buy");
				intent.putExtra("product_id", id);
				startActivity(intent);
			} else if (type == 2) {
				intent = new Intent(this, TopicContentActivity.class);
				intent.putExtra("topicid", id);
				intent.putExtra("mycomment", true);
				intent.putExtra("protag", "topicself");
				startActivity(intent);
			}
		} else {
			showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		// Resets paging to page 0 with the same page size and user id used at start.
		myCommentModels.clear();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setUser_id(userId);
		getData(true);
	}

	@Override
	public void loadMoreData() {
		// Skips the request once the last page has been reached.
		if (!isShowLastItem) {
			stopLoad();
			getData(false);
		}
	}
}
