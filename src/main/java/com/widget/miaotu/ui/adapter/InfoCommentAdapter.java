/*
 * Shows the comments of one information item in a RecyclerView and lets the signed-in user delete
 * their own comments or reply to others'. Each ICViewHolder binds a CommentModel in refresh and
 * remembers its position; a row click opens either a delete confirmation or a
 * CommentFragmentDialog that reports back into the same holder through onEditData. Posting and
 * deleting go through ProductCtl, and on success the comment list is changed in place, the adapter
 * redrawn and CommentCallBack told. The context must be a BaseActivity, since it is cast to one
 * for images, dialogs and toasts.
 */
package com.widget.miaotu.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;

import java.util.ArrayList;
import java.util.List;

public class InfoCommentAdapter extends RecyclerView.Adapter<InfoCommentAdapter.ICViewHolder> {
	/**
	 * The constructor replaces this with the caller's list, so inserts and removals here change
	 * the caller's list too.
	 */
	private List<CommentModel> commentList = new ArrayList<CommentModel>();
	private Context mContext;
	private InformationModel informationModel;
	private CommentCallBack commentCallBack;

	/**
	 * Called only after the server confirms a new comment or a deletion, once the list has already
	 * been updated.
	 */
	public interface CommentCallBack {
		void addComment();

		void deleteComment();
	}

	public InfoCommentAdapter(Context context, List<CommentModel> lists, CommentCallBack cb) {
		this.mContext = context;
		this.commentList = lists;
		this.commentCallBack = cb;
	}

	/**
	 * Must be set before posting for a new comment to carry the info id; with it null, info_id is
	 * left unset.
	 */
	public void setInformationModel(InformationModel model) {
		this.informationModel = model;
	}

	@Override
	public ICViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ICViewHolder holder = null;
		if (holder == null) {
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.item_comment_list, null);
			holder = new ICViewHolder(itemView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(ICViewHolder holder, int position) {
		holder.refresh(commentList.get(position), position);
	}

	@Override
	public int getItemCount() {
		return commentList.size();
	}

	/**
	 * Implements ResponseProvideListener so the comment dialog it opens can hand the entered text
	 * straight back to this row.
	 */
	public class ICViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ResponseProvideListener {
		TextView tvName, tvReplyName, tvTime, tvContent;
		SimpleDraweeView CircleImageView;
		SimpleDraweeView ivLevel;
		CollectModel collectModel;
		ImageView ivBq;
		private CommentModel commentModel;
		private int position;
		boolean isUpdate = false;
		boolean isReply = false;
		/**
		 * Reply target captured on a row click and read by the next onEditData call.
		 */
		private int replyUid, replyCommentId;
		private String replyNickname;

		public ICViewHolder(View itemView) {
			super(itemView);
			this.CircleImageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_comment_list_head);
			ivBq = (ImageView) itemView.findViewById(R.id.iv_comment_item_bq);
			this.tvName = (TextView) itemView.findViewById(R.id.tv_comment_list_name);
			tvReplyName = (TextView) itemView.findViewById(R.id.tv_comment_reply_name);
			this.ivLevel = (SimpleDraweeView) itemView.findViewById(R.id.iv_comment_list_level);
			this.tvTime = (TextView) itemView.findViewById(R.id.tv_comment_list_time);
			this.tvContent = (TextView) itemView.findViewById(R.id.tv_comment_list_content);
			itemView.setOnClickListener(this);
		}

		public void refresh(final CommentModel commentModel, int position) {
			// Stored for the click handler, which looks the comment up again in commentList by
			// this index.
			this.position = position;
			// Reset first so a reused row bound to a plain comment never keeps an old reply label.
			tvReplyName.setVisibility(View.GONE);
			if (commentModel != null) {
				if (commentModel.getUserChildrenInfo() != null) {
					User user = new User();
					user = commentModel.getUserChildrenInfo();
					tvName.setText(user.getNickname());
					// comment_type 1 marks a reply; the label reads "回复 " plus the replied-to
					// nickname, and the span over indexes 0 to 2 colors only the two characters of
					// "回复".
					if (commentModel.getComment_type() == 1) {
						tvReplyName.setVisibility(View.VISIBLE);
						tvReplyName.setText("回复 " + commentModel.getReply_nickname());
						Spannable span = new SpannableString(tvReplyName.getText());
						//状态颜色
						span.setSpan(new ForegroundColorSpan(Color.parseColor("#2c2c2e")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvReplyName.setText(span);
					} else {
						tvReplyName.setVisibility(View.GONE);
					}

					// An empty avatar path falls back to the default head drawable, so a reused
					// row does not keep another user's picture.
					String imageUrl = user.getHeed_image_url();
					if (ValidateHelper.isNotEmptyString(imageUrl)) {
						((BaseActivity) mContext).loadImage(CircleImageView, UserCtl.getUrlPath() + imageUrl + "@!header", true);
					} else {
						CircleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					}
					//设置头像点击事件，进入个人详情页面
					CircleImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Opening the profile needs a network connection; offline, only a
							// toast is shown.
							if (MethordUtil.isNetworkConnected(mContext)) {
								Bundle bundle = new Bundle();
								//点击后可以看到这个人的信息
								bundle.putSerializable("toperson", commentModel.getUserChildrenInfo());
								((BaseActivity) mContext).startActivityByClass(PersonActivity.class, bundle);
							} else {
								((BaseActivity) mContext).showToast("网络连接失败，请检查网络");
							}
						}
					});

					int identityKey = user.getIdentity_key();
					if (identityKey == 1 || identityKey == 0) {
						ivBq.setVisibility(View.GONE);
					} else {
						ivBq.setVisibility(View.GONE);
						ivBq.setImageResource(YocavaHelper.getPersonCard(identityKey));
					}
				}

				// Starts empty so a comment without a time clears the text left on a reused row.
				String comment_time = "";
				if (ValidateHelper.isNotEmptyString(commentModel.getComment_time())) {
					comment_time = YocavaHelper.stringToDate(commentModel.getComment_time());
				}
				tvTime.setText(comment_time);
				tvContent.setText(commentModel.getComment_cotent());
			}
		}

		private void showPostCommentWindow(View view) {
			// The holder itself is passed as the listener, so whatever the user submits arrives in
			// this holder's onEditData.
			FragmentManager fragmentManager = ((BaseActivity) mContext).getFragmentManager();
			CommentFragmentDialog commentFragmentDialog = new CommentFragmentDialog("", this);
			commentFragmentDialog.show(fragmentManager, "commentDialog");
		}

		/**
		 * index is fixed when the dialog opens and is used both to read the comment id and to
		 * remove that row after success.
		 */
		public void showAlertDialog(final int index) {
			ExitDialog.Builder builder = new ExitDialog.Builder(
					(BaseActivity) mContext);
			builder.setMessage("确定删除这条评论？");
			builder.setTitle("确定删除");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The delete request carries only the current user's id and the
							// comment's id.
							collectModel = new CollectModel();
							collectModel.setUser_id(UserCtl.getInstance().getUserId());
							collectModel.setInfo_comment_id(commentList.get(index).getComment_id());
							YLog.E("collectModel", collectModel + "");
							ProductCtl.getInstance().infoDeleteComment(
									collectModel, new ResponseListener() {

										@Override
										public void onSuccess() {
											isUpdate = true;
											// The row is removed only in onSuccess, so a failed
											// delete leaves the list unchanged and shows an error
											// toast.
											commentList.remove(index);
											notifyDataSetChanged();
											if (commentCallBack != null) {
												commentCallBack.deleteComment();
											}
										}

										@Override
										public void onFailure(ErrorMdel errorModel) {
											Command.errorNoByShowToast(errorModel, (BaseActivity) mContext);
										}
									});
							// The dialog closes right after the request is sent, without waiting
							// for the server.
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

		@Override
		public void onClick(View view) {
			// Checks run in order: network, login, a non-empty list, a non-null comment and a
			// non-null author; each failure stops with a toast or a log line.
			if (MethordUtil.isNetworkConnected(mContext)) {
				if (((BaseActivity) mContext).isCheckLogin()) {
					if (ValidateHelper.isNotEmptyCollection(commentList)) {
						if (commentList.get(position) != null) {
							commentModel = commentList.get(position);
							if (commentModel.getUserChildrenInfo() != null) {
								// Matching the current user's id to the author's id decides
								// between deleting one's own comment and replying to someone
								// else's.
								if (UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()) {
									showAlertDialog(position);
								} else {
									showPostCommentWindow(view);
									// Setting these after show is enough, because they are read
									// only when the user submits text through onEditData.
									isReply = true;
									replyUid = commentModel.getUserChildrenInfo().getUser_id();
									replyCommentId = commentModel.getComment_id();
									replyNickname = commentModel.getUserChildrenInfo().getNickname();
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
				((BaseActivity) mContext).showToast("网络连接失败，请检查网络");
			}
		}

		@Override
		public void onEditData(String flag, String content) {
			// Only the "comment" flag leads to a post; any other flag does nothing.
			if (flag.equals("comment")) {
				// Empty content posts nothing and shows a hint instead.
				if (ValidateHelper.isNotEmptyString(content)) {
					commentModel = new CommentModel();
					commentModel.setUser_id(UserCtl.getInstance().getUserId());
					if (informationModel != null) {
						commentModel.setInfo_id(informationModel.getInfo_id());
					}
					commentModel.setInfo_comment(content);
					//是否是回复，是否回复给别人
					if (isReply) {
						commentModel.setComment_type(1);//1，回复给别人
						commentModel.setReply_user_id(replyUid);
						commentModel.setReply_nickname(replyNickname);
						commentModel.setReply_info_comment_id(replyCommentId);
						isReply = false;
					} else {
						commentModel.setComment_type(0);//0，正常评论
					}

					ProductCtl.getInstance().informationPostComment(
							commentModel, new ResponseObjectListener() {

								//评论成功
								@Override
								public void onSuccess(Object object) {
									// A null result or a missing commentInfo leaves the list and
									// callback untouched.
									if (object != null) {
										isUpdate = true;
										PostComment postComment = (PostComment) object;
										if (postComment.getCommentInfo() != null) {
											commentModel = postComment.getCommentInfo();
											// The server's copy of the new comment goes to index
											// 0, so it appears at the top of the list.
											commentList.add(0, commentModel);
											notifyDataSetChanged();
											YLog.E("commentList", commentList
													+ "--" + commentList.size());
											if (commentCallBack != null) {
												commentCallBack.addComment();
											}
										}
									}
								}

								@Override
								public void onFailure(ErrorMdel errorModel) {
									Command.errorNoByShowToast(errorModel, (BaseActivity) mContext);
								}
							});
				} else {
					((BaseActivity) mContext).showHintLoading("请输入评论内容", false);
					return;
				}
			}
		}

		@Override
		public void onTextPostJjcd(String flag, String content, int position) {

		}
	}
}
