/*
 * Turns each MyCommentModel into one row of a recycled list view, using the same ViewHolder-in-tag
 * reuse as the other adapters. A row shows the comment author's header (avatar, name, sex icon),
 * the comment time and text, and a cover image taken from a JSON list of pictures. It also shows
 * an optional item name, optional topic text, an icon for the comment type and an optional reply
 * line. The header is updated only for rows that carry user info. A tap on the avatar and a tap on
 * the row go to the ResponseCommentListener with the position and the ids it needs.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CommentChildren;
import com.widget.miaotu.model.MyCommentModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseCommentListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BasicAdapter {

	private BaseActivity activity;
	ResponseCommentListener listener;
	/**
	 * These are fields, not locals. Each bind of a row that has user info overwrites them; the
	 * row click reads the row's own user instead.
	 */
	User user = null;
	boolean isMyself = false;
	List<MyCommentModel> myCommentModels;

	public MyCommentAdapter(BaseActivity activity, List<MyCommentModel> lists, ResponseCommentListener iListener) {
		super(lists);
		// The same list reference is kept here and also passed to the base adapter.
		this.myCommentModels = lists;
		this.activity = activity;
		this.listener = iListener;
	}

	@Override
	public View getBaseView(final int position, View paramView, ViewGroup paramViewGroup) {
		final MyCommentModel commentModel = (MyCommentModel) getItem(position);
		ViewHolder holder = null;

		if (paramView == null) {
			holder = new ViewHolder();
			paramView = LayoutInflater.from(activity).inflate(R.layout.list_item_my_comment, null);
			holder.svPhoto = (SimpleDraweeView) paramView.findViewById(R.id.sv_my_comment_photo);
			holder.svImage = (SimpleDraweeView) paramView.findViewById(R.id.sv_my_comment_image);
			holder.ivBq = (ImageView) paramView.findViewById(R.id.iv_my_comment_bq);
			holder.ivSex = (ImageView) paramView.findViewById(R.id.iv_my_comment_sex);
			holder.ivType = (ImageView) paramView.findViewById(R.id.iv_my_comment_type);
			holder.tvTime = (TextView) paramView.findViewById(R.id.tv_my_comment_time);
			holder.tvName = (TextView) paramView.findViewById(R.id.tv_my_comment_name);
			holder.tvContent = (TextView) paramView.findViewById(R.id.tv_my_comment_content);
			holder.tvGoodsname = (TextView) paramView.findViewById(R.id.tv_my_comment_googsname);
			holder.tvTopicContent = (TextView) paramView.findViewById(R.id.tv_my_comment_topic_content);
			holder.tvOName = (TextView) paramView.findViewById(R.id.tv_my_comment_oname);
			holder.tvOContent = (TextView) paramView.findViewById(R.id.tv_my_comment_ocontent);
			holder.llMain = (LinearLayout) paramView.findViewById(R.id.ll_my_comment_main);
			holder.llChildren = (LinearLayout) paramView.findViewById(R.id.ll_my_comment_children);
			paramView.setTag(holder);
		} else {
			holder = (ViewHolder) paramView.getTag();
		}

		if (commentModel != null) {
			// Rows without user info skip this whole block. A reused view then keeps the previous
			// row's avatar, name, sex icon and avatar click handler.
			if (commentModel.getUserInfo() != null) {
				user = commentModel.getUserInfo();
				isMyself = false;
				// isMyself is true only when the author id equals the current id from UserCtl.
				if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
					isMyself = true;
				} else {
					isMyself = false;
				}

				final String imageUrl = user.getHeed_image_url();
				if (ValidateHelper.isNotEmptyString(imageUrl)) {
					activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
				} else {
					holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
				}

				final int identity = user.getIdentity_key();
				if (identity == 1 || identity == 0) {
					holder.ivBq.setVisibility(View.GONE);
				} else {
					holder.ivBq.setVisibility(View.GONE);
					holder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
				}

				String nikename = "";
				if (!ValidateHelper.isEmptyString(user.getNickname())) {
					nikename = user.getNickname();
				}
				holder.tvName.setText(nikename);

				// The sex value is turned into a string. Only "2" shows the girl icon, and every
				// other value, including 0, shows the boy icon.
				final String sex = "" + user.getSexy();
				if (sex.equals("2")) {
					holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
				} else {
					holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
				}
				
				holder.svPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The listener gets the user info read from the model at tap time, not the
						// user field, which a later bind may have changed.
						listener.clickHead(commentModel.getUserInfo(),position);
					}
				});
			}

			String time = "";
			if (ValidateHelper.isNotEmptyString(commentModel.getComment_time())) {
				// An empty or missing time shows as blank text instead of being passed to
				// stringToDate.
				time = YocavaHelper.stringToDate(commentModel.getComment_time());
			}
			holder.tvTime.setText(time);

			String comment = "";
			if (ValidateHelper.isNotEmptyString(commentModel.getComment_c())) {
				comment = commentModel.getComment_c();
			}
			holder.tvContent.setText(comment);
			
			//设置封面图片
			String imagelist = commentModel.getContent_url();
			if(ValidateHelper.isNotEmptyString(imagelist)){
				// content_url holds a JSON array of Picture objects, and only the first one's
				// t_url is used. An empty array or an empty string both fall back to
				// ic_pro_default.
				ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
				if(ValidateHelper.isNotEmptyCollection(pictures)){
					String coverImage = pictures.get(0).getT_url();
					activity.loadImage(holder.svImage, UserCtl.getUrlPath() + coverImage + "@!body", true);
				}else{
					holder.svImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_default));
				}
			}else{
				holder.svImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_default));
			}

			if (ValidateHelper.isNotEmptyString(commentModel.getVarieties())) {
				String goodsname = commentModel.getVarieties();
				holder.tvGoodsname.setVisibility(View.VISIBLE);
				holder.tvGoodsname.setText(goodsname);
			} else {
				holder.tvGoodsname.setVisibility(View.GONE);
			}
			
			if (ValidateHelper.isNotEmptyString(commentModel.getBusness_cotent())) {
				String description = commentModel.getBusness_cotent();
				holder.tvTopicContent.setVisibility(View.VISIBLE);
				holder.tvTopicContent.setText(description);
			} else {
				holder.tvTopicContent.setVisibility(View.GONE);
			}
			
			
			final int type = commentModel.getComment_type();
			// Types 1, 2 and 3 each set an icon. Any other type leaves ivType with the drawable
			// from the view's previous row.
			if (type == 1) {
				holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_tag));
			} else if (type == 2) {
				holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_topic_bz));
			} else if (type == 3) {
				holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));
			}
			
			// A reply with user_id 0 counts as no reply and is hidden. When there is no children
			// object, the block is hidden too.
			if(commentModel.getChildrenComments() != null){
				CommentChildren commentChildren = commentModel.getChildrenComments();
				if(commentChildren.getUser_id() == 0){
					holder.llChildren.setVisibility(View.GONE);
				}else{
					holder.llChildren.setVisibility(View.VISIBLE);
					// A colon is added after the reply author's nickname, for example "Tom:"
					// followed by the reply text in its own view.
					holder.tvOName.setText(commentChildren.getNickname()+":");
					holder.tvOContent.setText(commentChildren.getComment());
				}
			}else{
				holder.llChildren.setVisibility(View.GONE);
			}
			
			// When the row has no user info, the row click passes 0 as the user id.
			final User rowUser = commentModel.getUserInfo();
			holder.llMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// type and user are both captured per row.
					listener.clickContent(position, commentModel.getBusness_id(), type, rowUser != null ? rowUser.getUser_id() : 0);
				}
			});
			
		}

		return paramView;
	}

	/**
	 * Holds the child views looked up once per inflated row.
	 */
	private static class ViewHolder {
		SimpleDraweeView svPhoto, svImage;
		ImageView ivBq, ivSex, ivType;
		TextView tvTime, tvName, tvContent, tvGoodsname, tvTopicContent, tvOName, tvOContent;
		LinearLayout llMain, llChildren;
	}

}
