/*
 * Binds TopicModel items to list_item_topic rows and sends row taps to an AllListClickListener,
 * with the row position and topic. getBaseView inflates a row once and stores a ViewHolder in its
 * tag, so a recycled row only needs rebinding. The tag string passed to the constructor picks
 * which bottom action bar each row shows. showAlertDialog asks the user to confirm a delete, calls
 * TopicCtl, and on success removes the entry from the list this adapter holds and refreshes the
 * rows.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表适配器
 *
 */
public class TopicAdapter extends BasicAdapter {
	/**
	 * Never assigned or read in this class.
	 */
	private ImageStringAdapter adapter;
	private BaseActivity activity;
	/**
	 * Replaced with a new instance each time a delete is confirmed, so it only carries the topic
	 * id of the latest delete request.
	 */
	CollectModel collectModel = new CollectModel();
	/**
	 * Shared across calls and reassigned on every bind, so after getBaseView returns it points at
	 * the holder of the row just bound.
	 */
	ViewHolder holder = null;
	/**
	 * Set to the poster of the topic being bound; it is left unchanged when a topic has no poster
	 * info.
	 */
	User user = null;
	boolean isAgree = false;
	private List<TopicModel> list;
	/**
	 * Must be non-null, because getBaseView calls equals on it; values other than the four handled
	 * there leave all three action bars hidden.
	 */
	private String tag;
	private AllListClickListener listListener;

	/**
	 * The same list object goes to the superclass and into this.list, which showAlertDialog later
	 * removes entries from by index.
	 */
	public TopicAdapter(BaseActivity activity, List<TopicModel> list,
			String tag, AllListClickListener listener) {
		super(list);
		this.activity = activity;
		this.list = list;
		this.tag = tag;
		this.listListener = listener;
	}

	/**
	 * Row binding; view lookups run only when convertView is null, and every later bind reads the
	 * holder back from the view tag.
	 */
	@Override
	public View getBaseView(final int position, View convertView,
			ViewGroup parent) {
		final TopicModel topic = (TopicModel) getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_topic, null);

			holder.llUserInfo = (LinearLayout) convertView
					.findViewById(R.id.topic_ll_user_info_top);
			holder.tvIdentity = (TextView) convertView
					.findViewById(R.id.topic_tv_provide_user_item_identity);
			holder.topicPhoto = (SimpleDraweeView) convertView
					.findViewById(R.id.topic_iv_provide_user_item_head);
			holder.ivBq = (ImageView) convertView
					.findViewById(R.id.topic_iv_provide_item_bq);
			holder.ivSex = (ImageView) convertView
					.findViewById(R.id.topic_iv_provide_user_item_sex);
			holder.ivIndustry = (ImageView) convertView
					.findViewById(R.id.topic_iv_provide_user_item_industry);
			holder.ivType = (ImageView) convertView
					.findViewById(R.id.topic_iv_provide_user_item_type);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.topic_tv_provide_user_item_name);
			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.topic_tv_provide_user_item_company);
			// The type icon is set once at inflation and never changed by later binds.
			holder.ivType.setImageResource(R.drawable.ic_topic_bz);
			holder.tvTopicContent = (TextView) convertView
					.findViewById(R.id.topic_tv_topic_description);
			holder.gvImage = (NineGridLayout) convertView
					.findViewById(R.id.topic_gv_topic_image);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.topic_tv_topic_date);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.topic_tv_topic_address);
			holder.iv_indrect = (ImageView) convertView
					.findViewById(R.id.iv_indrect);
			holder.llOtherProlist = (LinearLayout) convertView
					.findViewById(R.id.rl_topic_comment);

			holder.llComment = (LinearLayout) convertView
					.findViewById(R.id.ll_topic_bootm_comment);
			holder.llAgree = (LinearLayout) convertView
					.findViewById(R.id.ll_topic_bootm_agree);
			holder.tvCommentCount = (TextView) convertView
					.findViewById(R.id.tv_topic_list_comment_count);
			holder.tvAgreeCount = (TextView) convertView
					.findViewById(R.id.tv_topic_list_agree_count);
			holder.ivAgree = (ImageView) convertView
					.findViewById(R.id.iv_topic_list_agree);
			holder.llSelfProlist = (LinearLayout) convertView
					.findViewById(R.id.topic_ll_self_pro_list_bottom_layout);
			holder.rlShare = (LinearLayout) convertView
					.findViewById(R.id.topic_rl_include_self_list_bottom_share);
			holder.rlComment = (LinearLayout) convertView
					.findViewById(R.id.topic_rl_include_self_list_bottom_comment);
			holder.rlEdit = (LinearLayout) convertView
					.findViewById(R.id.topic_rl_include_self_list_bottom_edit);
			holder.rlDelete = (LinearLayout) convertView
					.findViewById(R.id.topic_rl_include_self_list_bottom_delete);
			holder.rlCollectList = (LinearLayout) convertView
					.findViewById(R.id.topic_rl_user_check_layout);
			holder.tvCollectTime = (TextView) convertView
					.findViewById(R.id.topic_tv_include_collect_time);
			holder.tvCollectCancel = (TextView) convertView
					.findViewById(R.id.topic_tv_include_collect_cancel);
			// Tapping the hint overlay only hides it; whether it shows again is decided on the
			// next bind.
			holder.iv_indrect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (topic != null) {
			// Hides all three action bars first, because a recycled row may still show the bars of
			// the topic it held before.
			holder.llOtherProlist.setVisibility(View.GONE);
			holder.rlCollectList.setVisibility(View.GONE);
			holder.llSelfProlist.setVisibility(View.GONE);

			if (topic.getUserChildrenInfo() != null) {
				user = topic.getUserChildrenInfo();
				if (tag.equals("topicall")) {
					holder.llOtherProlist.setVisibility(View.VISIBLE);
					// The hint appears only on the first row of the "topicall" list, and only when
					// PromptDialog reports a first entry for TopicListdActivity. The flag is then
					// stored as false in SystemParams, so later binds take the else branch.
					if (position == 0) {
						if (PromptDialog.getInstance().ifFistEntryActivity(
								TopicListdActivity.class.getName())) {
							holder.iv_indrect.setVisibility(View.VISIBLE);
							SystemParams
									.getInstance()
									.setBoolean(
											TopicListdActivity.class.getName(),
											false);
						} else {
							holder.iv_indrect.setVisibility(View.GONE);
						}
					} else {
						holder.iv_indrect.setVisibility(View.GONE);
					}
				} else if (tag.equals("topicuser")) {
					holder.llUserInfo.setVisibility(View.GONE);
					// Compares the poster's id with the signed-in user's id; on a match the owner
					// bar is shown without its edit button, otherwise the normal action bar is
					// shown.
					if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
						holder.llSelfProlist.setVisibility(View.VISIBLE);
						holder.rlEdit.setVisibility(View.GONE);
						holder.llOtherProlist.setVisibility(View.GONE);
					} else {
						holder.llSelfProlist.setVisibility(View.GONE);
						holder.llOtherProlist.setVisibility(View.VISIBLE);
					}
				} else if (tag.equals("topiccollect")) {
					holder.rlCollectList.setVisibility(View.VISIBLE);
				} else if (tag.equals("topichot")) {
					holder.llOtherProlist.setVisibility(View.VISIBLE);
				}

				String nikename = "";
				if (!ValidateHelper.isEmptyString(user.getNickname())) {
					nikename = user.getNickname();
				}
				holder.tvName.setText(nikename);

				// Builds the subtitle from province, company and job, skipping empty parts. With
				// "P", "C", "J" it gives "P | C J". With only "P" and "J" it gives "P | J". With
				// only "C" it gives "C". With all three empty it stays "".
				String desc = "";
				String provice = user.getCompany_province();
				String company = user.getCompany_name();
				String job = user.getPosition();

				if (ValidateHelper.isNotEmptyString(provice)) {
					if (ValidateHelper.isNotEmptyString(company)
							&& ValidateHelper.isNotEmptyString(job)) {
						desc = provice + " | " + company + " " + job;
					} else if (ValidateHelper.isNotEmptyString(company)
							&& ValidateHelper.isEmptyString(job)) {
						desc = provice + " | " + company;
					} else if (ValidateHelper.isEmptyString(company)
							&& ValidateHelper.isNotEmptyString(job)) {
						desc = provice + " | " + job;
					} else {
						desc = provice;
					}
				} else {
					if (ValidateHelper.isNotEmptyString(company)
							&& ValidateHelper.isNotEmptyString(job)) {
						desc = company + " " + job;
					} else if (ValidateHelper.isNotEmptyString(company)
							&& ValidateHelper.isEmptyString(job)) {
						desc = company;
					} else if (ValidateHelper.isEmptyString(company)
							&& ValidateHelper.isNotEmptyString(job)) {
						desc = job;
					}
				}

				holder.tvCompany.setText(desc);

				String imageUrl = user.getHeed_image_url();
				if (ValidateHelper.isNotEmptyString(imageUrl)) {
					// Turns the stored relative path into a full URL by adding the UserCtl base
					// path before it and the "@!header" suffix after it.
					imageUrl = UserCtl.getUrlPath() + imageUrl + "@!header";
					activity.loadImage(holder.topicPhoto, imageUrl, true);
					holder.topicPhoto.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reads the image path again from the topic at tap time and passes the
							// raw relative path, not the built URL.
							listListener.ClickHead(position, topic
									.getUserChildrenInfo().getHeed_image_url());

						}
					});
				} else {
					holder.topicPhoto.setImageDrawable(activity.getResources()
							.getDrawable(R.drawable.ic_defaul_user_head));
					// Clears the head tap listener, so a recycled row does not keep the previous
					// poster's handler.
					holder.topicPhoto.setOnClickListener(null);
				}
				if (ValidateHelper.isNotEmptyString(user.getTitle())) {
					holder.tvIdentity.setText("#" + user.getTitle());
				} else {
					holder.tvIdentity.setText("");
				}

				// Opens PersonActivity with the poster passed as a Serializable under "toperson",
				// but only when MethordUtil reports a network connection; otherwise it shows a
				// toast.
				holder.llUserInfo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (MethordUtil.isNetworkConnected(activity)) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("toperson",
									topic.getUserChildrenInfo());
							activity.startActivityByClass(PersonActivity.class,
									bundle);
						} else {
							activity.showToast("网络连接失败，请检查网络");
						}

					}
				});
			}

			String content = "";
			if (ValidateHelper.isNotEmptyString(topic.getTopic_content())) {
				content = topic.getTopic_content();
			}
			holder.tvTopicContent.setText(content);

			String time = "";
			if (ValidateHelper.isNotEmptyString(topic.getUploadtime())) {
				// YocavaHelper turns the raw upload time string into the displayed date text; an
				// empty time shows as "".
				time = YocavaHelper.stringToDate(topic.getUploadtime());
			}
			holder.tvTime.setText(time);

			if (ValidateHelper.isNotEmptyString(topic.getAddress())) {
				String myAddress = topic.getAddress();
				holder.tvAddress.setVisibility(View.VISIBLE);
				holder.tvAddress.setText(myAddress);
			} else {
				holder.tvAddress.setVisibility(View.GONE);
			}

			// 设置话题图片
			String imageUlrs = topic.getTopic_url();
			if (ValidateHelper.isNotEmptyString(imageUlrs)) {
				ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
						.jsonToList(imageUlrs, Picture.class);
				if (pictures != null && pictures.size() > 0) {
					holder.gvImage.setVisibility(View.VISIBLE);
					holder.gvImage.setmImageUrlList(pictures);
				} else {
					holder.gvImage.setVisibility(View.GONE);
				}
			} else {
				holder.gvImage.setVisibility(View.GONE);
			}
			int comment = topic.getCommentTotal();
			// Zero comments shows the word "评论" instead of a count, so 0 shows the label and 5
			// shows "5"; the like count is always numeric, so 0 shows "0".
			if (comment == 0) {
				holder.tvCommentCount.setText("评论");
			} else {
				holder.tvCommentCount.setText(comment + "");
			}
			int agree = topic.getClickLikeTotal();
			holder.tvAgreeCount.setText(agree + "");

			// A value of 1 marks that the current user already liked the topic and selects the
			// filled icon; any other value shows the default icon.
			if (topic.getHasClickLike() == 1) {
				isAgree = true;
				holder.ivAgree.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_agree_selected));
			} else {
				holder.ivAgree.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_agree_default));
			}
			// The bottom comment button passes false as the third argument and the owner bar's
			// comment button passes true, so the listener can tell the two apart.
			holder.llComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listListener.CommentData(position, topic, false);
				}
			});
			holder.llAgree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listListener.AgreeData(position, topic);
				}
			});
			holder.rlShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listListener.ShareData(position, topic);
				}
			});
			// Deleting is handed to the listener with the position and topic; showAlertDialog is
			// not called from this class.
			holder.rlDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listListener.DeleteData(position, topic);

				}
			});
			holder.rlComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listListener.CommentData(position, topic, true);

				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views; cbComment and cbAgree are never looked up, so they stay null.
	 */
	private static class ViewHolder {
		NineGridLayout gvImage;
		SimpleDraweeView topicPhoto;
		ImageView ivBq, ivSex, ivIndustry, ivType, iv_indrect;
		TextView tvIdentity, tvName, tvCompany, tvTopicContent, tvTime,
				tvAddress, tvCommentCount, tvAgreeCount, tvCollectTime,
				tvCollectCancel;
		CheckBox cbComment, cbAgree;
		LinearLayout llComment, llAgree, rlCollectList, rlShare, rlComment,
				rlEdit, rlDelete, llSelfProlist, llOtherProlist, llUserInfo;
		ImageView ivAgree;
	}

	/**
	 * Builds the confirmation dialog on the parent of the hosting activity. index must still match
	 * the topic's place in the list when the server answers, since onSuccess removes by that
	 * index.
	 */
	public void showAlertDialog(final TopicModel topicModel, final int index) {
		ExitDialog.Builder builder = new ExitDialog.Builder(
				activity.getParent());
		builder.setMessage("确定删除这条信息？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Only the topic id is set on the request model sent to DeleteTopicById.
						collectModel = new CollectModel();
						collectModel.setTopic_id(topicModel.getTopic_id());

						TopicCtl.getInstance().DeleteTopicById(collectModel,
								new ResponseListener() {
									@Override
									public void onSuccess() {
										// On success the item is removed from the shared list and
										// notifyDataSetChanged redraws the rows; on failure
										// Command shows the error as a toast and the list is left
										// unchanged.
										activity.showToast("删除成功");
										list.remove(index);
										notifyDataSetChanged();
									}

									@Override
									public void onFailure(ErrorMdel error) {
										Command.errorNoByShowToast(error,
												activity);
									}
								});
						// Closes the dialog right after the request is started, without waiting
						// for its result.
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; no request is sent and the list is not
						// touched.
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
