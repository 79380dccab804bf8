/*
 * Shows the comments on one information item handed in through the "toprocontent" intent extra. It
 * loads them ten per page through ProductCtl and lets a logged-in user post a top-level comment,
 * reply to another user's comment, or delete one of their own. Posting goes through a
 * CommentFragmentDialog that gets this activity as its listener, and the text arrives back in
 * onEditData. commentList, the item's comment total and isUpdate are shared by the load, post and
 * delete callbacks. When the user leaves after a change, backToList returns the updated item with
 * result code 137.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CommentAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.YListView;

import java.util.ArrayList;
import java.util.List;

public class InfoCommentActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseProvideListener {

	private PullToRefreshView pullToRefreshView;
	// 返回
	ImageView ivBack;

	YListView listComment;

	CommentAdapter commentAdapter;

	LinearLayout llList;

	/**
	 * The item whose comments are listed. Its comment total is raised or lowered locally after
	 * each post or delete so the header and the returned result stay in step.
	 */
	InformationModel informationModel;
	/**
	 * Reused for two things: onItemClick stores the tapped comment here, and onEditData stores the
	 * outgoing comment and then the one the server returns.
	 */
	CommentModel commentModel = new CommentModel();

	List<CommentModel> commentList = new ArrayList<CommentModel>();

	/**
	 * Request paging: the page index starts at 0 and advances after each successful load, with 10
	 * rows per page for this item's info_id.
	 */
	ListModel pageModel = new ListModel();

	Intent intent;

	PostCommentWindow postCommentWindow;

	/**
	 * Set only after tapping another user's comment. showPostCommentWindow and a successful
	 * onEditData build both reset it, so later posts are top-level.
	 */
	boolean isReply = false;

	private int replyUid;

	private int replyCommentId;
	private String replyNickname;
	String comment = "";

	RelativeLayout rlComment;
	EditText etComment;
	TextView tvCommentNum;
	ImageView ivShare;
	// 最顶部收藏按钮
	ImageView ivCollect;
	private CollectModel collectModel;
	Button btPost;

	/**
	 * Becomes true after a successful post or delete, and tells backToList to send the changed
	 * item back to the caller.
	 */
	boolean isUpdate = false;
	/**
	 * Running count of rows received across all pages. getComment compares it with the comment
	 * total to decide when to stop offering "load more".
	 */
	int listSize = 0;

	TextView tvNoComment;

	/**
	 * True while the item has no comments, so the first successful post knows to swap the empty
	 * placeholder for the list.
	 */
	boolean isCommentZero = false;

	/**
	 * Any message ends both the header and footer refresh animations. Only stopLoad sends one,
	 * after a fixed delay.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_info_comment);
		hideBaseTitleBar();
		initView();
	}

	public void initView() {
		// If the extra is missing this is null, and initData then does nothing: no adapter is set
		// and no request is made.
		informationModel = (InformationModel) getValue4Intent("toprocontent");
		YLog.E("informationModel", informationModel + "");

		ivBack = (ImageView) findViewById(R.id.iv_include_title_back);

		ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
		ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
		ivCollect.setVisibility(View.GONE);
		ivShare.setVisibility(View.GONE);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pv_act_info_comment_refresh);

		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// Header pull is turned off and its view removed, so only footer "load more" triggers
		// requests. That is why onHeaderRefresh is empty.
		pullToRefreshView.setEnablePullTorefresh(false);
		pullToRefreshView.removeHeaderView();
		pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		rlComment = (RelativeLayout) findViewById(R.id.rl_info_comment_bottom);
		tvCommentNum = (TextView) findViewById(R.id.tv_act_info_comment_commentNum);
		listComment = (YListView) findViewById(R.id.tv_act_info_comment_listView);
		etComment = (EditText) findViewById(R.id.et_info_comment_comment);
		tvNoComment = (TextView) findViewById(R.id.tv_info_no_comment);
		llList = (LinearLayout) findViewById(R.id.ll_info_comment_list);
		ivBack.setOnClickListener(this);

		btPost = (Button) findViewById(R.id.bt_info_comment_post);
		btPost.setOnClickListener(this);
		etComment.setOnClickListener(this);
		rlComment.setOnClickListener(this);
		initData();
	}

	public void initData() {
		if (informationModel != null) {

			tvCommentNum.setText("所有评论 "
					+ informationModel.getCommentTotal());

			if (informationModel.getCommentTotal() == 0) {
				isCommentZero = true;
				tvNoComment.setVisibility(View.VISIBLE);

				tvCommentNum.setVisibility(View.GONE);
				llList.setVisibility(View.GONE);

			} else {
				llList.setVisibility(View.VISIBLE);
				tvCommentNum.setVisibility(View.VISIBLE);
				tvNoComment.setVisibility(View.GONE);
			}

			// Starts with no rows; getComment fills it through update() once the first page
			// arrives.
			commentAdapter = new CommentAdapter(this, null);
			listComment.setAdapter(commentAdapter);
			listComment.setOnItemClickListener(this);

			pageModel.setPage(0);
			pageModel.setNum(10);
			pageModel.setInfo_id(informationModel.getInfo_id());

			// Passing true clears commentList before the first page is added.
			getComment(true);
		}
	}

	/**
	 * isFooterRefresh is true only for the first load, where it clears the list. Footer pulls pass
	 * false so each new page is appended.
	 */
	public void getComment(final boolean isFooterRefresh) {

		ProductCtl.getInstance().informationCommentList(pageModel,
				new ResponseArrayListener<CommentModel>() {

					@Override
					public void onSuccess(ArrayList<CommentModel> list) {

						if (isFooterRefresh) {
							commentList.clear();
						}
						if (ValidateHelper.isNotEmptyCollection(list)) {
							commentList.addAll(list);
						}

						YLog.E("size", commentList.size() + "");
						// Example with a total of 25 and 10 per page: listSize goes 10, then 20,
						// then 25. At 25 it reaches the total, so the footer is removed and no
						// more pages are requested.
						listSize += list.size();

						YLog.E("listSize", listSize + "");

						if (listSize >= informationModel.getCommentTotal()) {
							pullToRefreshView
									.setEnablePullLoadMoreDataStatus(false);
							pullToRefreshView.removeFooterView();
						}

						commentAdapter.update(commentList);

						// The page advances only on success, so a failed page is requested again
						// on the next footer pull.
						pageModel.setPage(pageModel.getPage() + 1);
						YocavaHelper.setListViewHeightBasedOnChildren(listComment);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, InfoCommentActivity.this);

					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The result is set before finish(), as onBackPressed also does, so the caller sees any
		// changes.
		if (id == R.id.iv_include_title_back) {

			backToList();

			finish();

		} else if (id == R.id.bt_info_comment_post) {
			// All three bottom-area views take the same path: a network check, then a login check,
			// then the comment dialog. Each failure stops before the dialog opens.
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin(true)) {
					showPostCommentWindow(v);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}

		} else if (id == R.id.rl_info_comment_bottom) {
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin(true)) {
					showPostCommentWindow(v);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}

		} else if (id == R.id.et_info_comment_comment) {
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin(true)) {
					hideKeyBorad();
					showPostCommentWindow(v);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}

		}
	}

	/**
	 * Clears isReply so a plain tap posts a top-level comment. The dialog gets this activity as
	 * its listener, and the entered text comes back through onEditData.
	 */
	private void showPostCommentWindow(View v) {
		isReply = false;

		FragmentManager fm = getFragmentManager(); 
		CommentFragmentDialog dg = new CommentFragmentDialog("", this); 
		dg.show(fm, "commentDialog"); 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (MethordUtil.isNetworkConnected(this)) {
			if (isCheckLogin()) {
				if (ValidateHelper.isNotEmptyCollection(commentList)) {
					// position indexes commentList directly, so the adapter rows must match this
					// list's order.
					if (commentList.get(position) != null) {
						commentModel = commentList.get(position);

						if (commentModel.getUserChildrenInfo() != null) {

							// Tapping your own comment offers deletion; tapping anyone else's
							// opens the dialog as a reply to it.
							if (UserCtl.getInstance().getUserId() == commentModel
									.getUserChildrenInfo().getUser_id()) {
								showAlertDialog(position);
							} else {
								showPostCommentWindow(view);
								// This has to follow showPostCommentWindow, because that method
								// sets isReply back to false.
								isReply = true;
								replyUid = commentModel.getUserChildrenInfo()
										.getUser_id();
								replyCommentId = commentModel.getComment_id();
								replyNickname = commentModel
										.getUserChildrenInfo().getNickname();
							}

						} else {
							YLog.E("user is null");
						}

					} else {
						YLog.E("commentmodel is null");
					}

				} else {
					YLog.E("commentlist is null");
				}
			}
		} else {
			showToast("网络连接失败，请检查网络");
		}

	}

	// 删除评论
	public void showAlertDialog(final int index) {
		// index is the tapped row. After the server confirms deletion, that row is removed from
		// commentList and the total drops by one.
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("确定删除这条评论？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				collectModel = new CollectModel();
				collectModel.setUser_id(UserCtl.getInstance().getUserId());
				collectModel.setInfo_comment_id(commentList.get(index)
						.getComment_id());
				YLog.E("collectModel", String.valueOf(collectModel));
				ProductCtl.getInstance().infoDeleteComment(collectModel,
						new ResponseListener() {

							@Override
							public void onSuccess() {
								isUpdate = true;
								showHintLoading("评论删除成功", true);
								// The label is updated from total minus one, and that value is
								// then stored, so a later post or delete starts from the new
								// count.
								commentList.remove(index);
								commentAdapter.update(commentList);

								tvCommentNum.setText("所有评论 "
										+ (informationModel.getCommentTotal() - 1));
								informationModel
										.setCommentTotal(informationModel.getCommentTotal() - 1);
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, InfoCommentActivity.this);

							}
						});

				// The dialog closes as soon as the request is sent, without waiting for the
				// server's answer.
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

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer spinner is stopped by a fixed 2-second timer, whether or not the request has
		// finished.
		stopLoad();
		getComment(false);

	}

	private void stopLoad() {
		// 2秒钟后相当于完成了刷新.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onBackPressed() {

		backToList();

		super.onBackPressed();
	}

	// 返回
	public void backToList() {

		// Only when something changed: the updated model goes back under the same "toprocontent"
		// key that initView reads, with result code 137.
		if (isUpdate) {
			intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("toprocontent", informationModel);
			intent.putExtras(bundle);
			setResult(137, intent);
		}

		if (isHintShow) {

		}

	}

	@Override
	public void onEditData(String key, String text) {
		// Only the "comment" key is handled. Empty text shows a hint and sends nothing.
		if (key.equals("comment")) {
			if (ValidateHelper.isNotEmptyString(text)) {
				commentModel = new CommentModel();
				commentModel.setUser_id(UserCtl.getInstance().getUserId());
				commentModel.setInfo_id(informationModel.getInfo_id());
				commentModel.setInfo_comment(text);
				// Replies use comment type 1 and carry the target user, nickname and comment id
				// saved in onItemClick. Top-level comments use type 0.
				if (isReply) {
					commentModel.setComment_type(1);
					commentModel.setReply_user_id(replyUid);
					commentModel.setReply_nickname(replyNickname);
					commentModel.setReply_info_comment_id(replyCommentId);
					isReply = false;
				} else {
					commentModel.setComment_type(0);
				}
				ProductCtl.getInstance().informationPostComment(commentModel,
						new ResponseObjectListener() {

							@Override
							public void onSuccess(Object result) {
								if (result != null) {
									// The first comment on an empty item reveals the list and the
									// count, and hides the "no comments" text.
									if (isCommentZero) {
										llList.setVisibility(View.VISIBLE);

										tvCommentNum
												.setVisibility(View.VISIBLE);
										tvNoComment.setVisibility(View.GONE);
										isCommentZero = false;
									}
									isUpdate = true;
									etComment.setText("");

									PostComment postComment = (PostComment) result;
									if (postComment.getCommentInfo() != null) {
										commentModel = postComment
												.getCommentInfo();

										// The comment returned by the server goes at the top of
										// the list, ahead of the loaded pages.
										commentList.add(0, commentModel);

										commentAdapter.update(commentList);

										YLog.E("commentList", commentList + "--"
												+ commentList.size());

										// Shows the total plus one, then stores that value so the
										// next post or delete counts from it.
										tvCommentNum.setText("评论 "
												+ (informationModel
														.getCommentTotal() + 1));
										showHintLoading("评论发布成功", true);
										informationModel
												.setCommentTotal(informationModel
														.getCommentTotal() + 1);

									}
								}
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, InfoCommentActivity.this);

							}
						});

			} else {
				showHintLoading("请输入评论内容", false);
			}

		}

	}

	/**
	 * Part of the listener interface; this screen does nothing with it.
	 */
	@Override
	public void onTextPostJjcd(String key, String text, int position) {

	}
}
