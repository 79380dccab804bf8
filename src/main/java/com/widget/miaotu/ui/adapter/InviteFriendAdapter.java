/*
 * Shows the users invited by the current user, one row per User, and reuses row views through a
 * holder kept in each view's tag. Each bind fills in the avatar, nickname, phone, creation time,
 * status and reward amount. It also attaches a click handler that opens the phone view for that
 * user's user_name. The activity passed in supplies image loading, resources, the phone view and
 * hint messages.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class InviteFriendAdapter extends BasicAdapter {
	BaseActivity activity;
	public InviteFriendAdapter(BaseActivity activity, List list) {
		super(list);
		this.activity=activity;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {

		final User user = (User) getItem(position);
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up only once; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_invite_friend, null);
			viewHolder.llCall=(LinearLayout) convertView.findViewById(R.id.ll_item_invite_friend_call);
			viewHolder.svPhoto=(SimpleDraweeView) convertView.findViewById(R.id.sv_item_invite_friend_photo);
			viewHolder.tvName=(TextView) convertView.findViewById(R.id.tv_item_invite_friend_name);
			viewHolder.tvPhone=(TextView) convertView.findViewById(R.id.tv_item_invite_friend_phone);
			viewHolder.tvTime=(TextView) convertView.findViewById(R.id.tv_item_invite_friend_time);
			viewHolder.tvState=(TextView) convertView.findViewById(R.id.tv_item_invite_friend_state);
			viewHolder.tvPrice=(TextView) convertView.findViewById(R.id.tv_item_invite_friend_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With a null user a recycled row keeps the previous user's contents.
		if (user != null) {
			String imageUrl = user.getHeed_image_url();
			// A default head image is set explicitly when the URL is empty, so a recycled row does
			// not keep an earlier avatar. The URL is built from UserCtl.getUrlPath() plus the path
			// and "@!header".
			if (ValidateHelper.isNotEmptyString(imageUrl)) {
				activity.loadImage(viewHolder.svPhoto, UserCtl.getUrlPath()+ imageUrl+"@!header", true);
			} else {
				viewHolder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
			}
			// Empty values are cleared explicitly for the same reason, so no stale text survives
			// reuse.
			if (ValidateHelper.isNotEmptyString(user.getNickname())) {
				viewHolder.tvName.setText(user.getNickname());
			} else {
				viewHolder.tvName.setText("");
			}

			String phone = user.getUser_name();
			if (ValidateHelper.isNotEmptyString(phone)) {
				viewHolder.tvPhone.setText(phone);
			} else {
				viewHolder.tvPhone.setText("");
			}
			// A new listener is attached on every bind and captures this row's final user, so a
			// click always acts on the user currently shown.
			viewHolder.llCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The phone number is checked when the click happens; without one, a hint is
					// shown instead of opening the phone view.
					if (ValidateHelper.isNotEmptyString(user.getUser_name())) {
						activity.openPhoneView(user.getUser_name());
					} else {
						activity.showHintLoading("该用户暂无电话", false);
					}
				}
			});
			viewHolder.tvTime.setText(user.getCreate_time());
			// Reward text is built as a plus sign, the money value and the yuan sign, for example
			// 5 becomes "+5元".
			viewHolder.tvPrice.setText("+"+user.getMoney()+"元");
			viewHolder.tvState.setText(user.getStatus());
		}
		return convertView;
	}
	private static class ViewHolder{
			private LinearLayout llCall;
			private SimpleDraweeView svPhoto;
			private TextView tvName;
			private TextView tvPhone;
			private TextView tvTime;
			private TextView tvState;
			private TextView tvPrice;

	}
}
