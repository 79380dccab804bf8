/*
 * Binds each ContactMode to a contact row with avatar, nickname, identity, separate supply,
 * want-to-buy and fan counters, a " | "-joined summary of province, short name and job, and a
 * follow button. getBaseView inflates a fresh row and a ViewHolder fills it and wires its clicks.
 * A follow tap goes through the holder's Handler to a login check and then to followUser, and a
 * row tap opens PersonActivity. followUser sends the current status to UserCtl and, on success,
 * flips the model's status and fan count, restyles the button and rebinds the list. The follow
 * button is hidden on the row of the logged-in user.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;

import java.util.List;

/**
 * 人脉列表适配器
 * 
 */

public class ContactsListAdapter1 extends BasicAdapter {
	/**
	 * Host activity, used for inflating, resources, image loading, hints and starting activities.
	 */
	BaseActivity mActivity;

	public ContactsListAdapter1(BaseActivity activity, List datas) {
		super(datas);
		mActivity = activity;
	}

	@Override
	public View getBaseView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh item view is inflated for every position
		if (true) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mActivity,
					R.layout.contacts_item_layout1, null);
			viewHolder.init(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null item returns the freshly inflated row without binding.
		final ContactMode contactMode = (ContactMode) getItem(position);
		if (contactMode != null) {
			viewHolder.refresh(position, contactMode);
		}
		return convertView;
	}

	/**
	 * Example: with status 0, type "0" is sent. On success the status becomes 1, fans rise by one,
	 * the hint reads 已关注 and the tapped button gets icon_follow with 15 pixels of padding. From
	 * status 1, success gives 0, one fan fewer and icon_unfollow.
	 */
	private void followUser(final ContactMode contactMode,
			final DrawableleftCenterTextView btn_follow) {
		User u = new User();
		u.setUser_id(UserCtl.getInstance().getUserId());
		u.setFollow_id(contactMode.getUser_id());
		final int requestStatus = contactMode.getFollowStatus();
		u.setType("" + requestStatus);
		UserCtl.getInstance().followUser(u, new ResponseListener() {
			@Override
			public void onSuccess() {
				// The status is read when the response arrives. A response for a request sent from
				// another status has already been applied. Any value other than 0 counts as
				// followed and becomes 0.
				int followStaus = contactMode.getFollowStatus();
				if (followStaus != requestStatus) {
					return;
				}
				if (followStaus == 0) {
					contactMode.setFollowStatus(1);
					contactMode.setFansNum(contactMode.getFansNum() + 1);
					mActivity.showHintLoading("已关注", true);
					Drawable drawable_1 = mActivity.getResources()
							.getDrawable(R.drawable.icon_follow);
					drawable_1.setBounds(0, 0,
							drawable_1.getMinimumWidth(),
							drawable_1.getMinimumHeight());
					// Padding is set only on the switch to followed; the unfollow branch leaves it
					// as it is.
					btn_follow.setCompoundDrawablePadding(15);
					btn_follow.setCompoundDrawablesWithIntrinsicBounds(
							drawable_1, null, null, null);
					btn_follow.setText("已关注");
					// Rows are rebuilt from the models, so every row, including the tapped one,
					// reflects the new status and fan count.
					notifyDataSetChanged();
				} else {
					contactMode.setFollowStatus(0);
					contactMode.setFansNum(contactMode.getFansNum() - 1);
					mActivity.showHintLoading("已取消关注", true);
					Drawable drawable_1 = mActivity.getResources()
							.getDrawable(R.drawable.icon_unfollow);
					drawable_1.setBounds(0, 0,
							drawable_1.getMinimumWidth(),
							drawable_1.getMinimumHeight());
					btn_follow.setCompoundDrawablesWithIntrinsicBounds(
							drawable_1, null, null, null);
					btn_follow.setText("关注");
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				// Failure changes neither the model nor the button, so the user can simply tap
				// again.
				mActivity.showHintLoading("操作失败", false);
			}
		});
	}

	/**
	 * One holder, with its own Handler, is made per inflated row, so btn_follow in handleMessage
	 * is the button of the row that posted.
	 */
	private class ViewHolder {
		private TextView tv_user_name, tv_identity, tv_contacts_list_item_desc,
				tv_provider, tv_follows, tv_product;
		private DrawableleftCenterTextView btn_follow;
		private LinearLayout llContactContent;
		private SimpleDraweeView iv_user_icon;
		private final int FOLLOW = 1;
		private boolean isFollow = false;
		/**
		 * Request code for opening LoginActivity when a follow is tried while logged out.
		 */
		private final int LOGREQUEST = 11;

		private Drawable drawable_2;

		/**
		 * 各个控件初始化
		 * 
		 * @param convertView
		 */
		private void init(View convertView) {
			drawable_2 = mActivity.getResources().getDrawable(
					R.drawable.ic_sure);
			// The clickable row container is a LinearLayout registered under the
			// contact_list_item_cardview id.
			llContactContent = (LinearLayout) convertView
					.findViewById(R.id.contact_list_item_cardview);
			iv_user_icon = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_user_icon);
			btn_follow = (DrawableleftCenterTextView) convertView
					.findViewById(R.id.btn_follow);
			tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			tv_identity = (TextView) convertView
					.findViewById(R.id.tv_user_Identity_value);
			tv_contacts_list_item_desc = (TextView) convertView
					.findViewById(R.id.tv_contacts_list_item_desc);

			tv_provider = (TextView) convertView
					.findViewById(R.id.tv_contacts_provider);
			tv_product = (TextView) convertView
					.findViewById(R.id.tv_contacts_product);
			tv_follows = (TextView) convertView
					.findViewById(R.id.tv_contacts_follows);
		}

		/**
		 * 信息数据刷新
		 * 
		 * @param position
		 * @param contactMode
		 */
		private void refresh(final int position, final ContactMode contactMode) {
			String logo_url = contactMode.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(logo_url)) {
				mActivity.loadImage(iv_user_icon,
						UserCtl.getUrlPath() + logo_url, true);
			}

			tv_user_name.setText("" + contactMode.getNickname());
			tv_identity.setText("" + contactMode.getIdentity_value());
			// Counters are shown as label, two spaces and value, for example "供应  12".
			tv_provider.setText("供应  " + contactMode.getTotalSupply());
			tv_follows.setText("粉丝  " + contactMode.getFansNum());
			tv_product.setText("求购  " + contactMode.getTotalWantBy());
			// Empty parts are dropped together with their separator. For example, an empty
			// province, a short name A and a job B give "A | B".
			StringBuffer des = new StringBuffer();
			appendDes(des, contactMode.getCompany_province());
			appendDes(des, contactMode.getShort_name());
			appendDes(des, contactMode.getJob_name());
			tv_contacts_list_item_desc.setText(des);
			/**
			 * 关注或者取消
			 */

			if (contactMode.getFollowStatus() == 0) {
				// Only statuses 0 and 1 restyle the button; any other value keeps the inflated
				// look.
				Drawable drawable_1 = mActivity.getResources().getDrawable(
						R.drawable.icon_unfollow);
				drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(),
						drawable_1.getMinimumHeight());
				btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable_1,
						null, null, null);
				btn_follow.setText("关注");
			} else if (contactMode.getFollowStatus() == 1) {
				Drawable drawable_1 = mActivity.getResources().getDrawable(
						R.drawable.icon_follow);
				drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(),
						drawable_1.getMinimumHeight());
				btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable_1,
						null, null, null);
				btn_follow.setText("已关注");
			}

			/**
			 * 按钮点击事件 如果是自己,则不显示按钮
			 */

			if (contactMode.getUser_id() == UserCtl.getInstance().getUserId()) {
				// On the user's own row the button is made INVISIBLE rather than GONE, so it still
				// takes its space and the row layout does not shift.
				btn_follow.setVisibility(View.INVISIBLE);
			} else {
				btn_follow.setVisibility(View.VISIBLE);
			}
			btn_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only a message is posted here; the handler decides between logging in and
					// sending the request.
					handler.obtainMessage(FOLLOW, contactMode).sendToTarget();
				}
			});

			llContactContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The model goes as a Serializable under "toperson" and the position under
					// "index"; the result reaches mActivity with request code 126.
					Intent intent = new Intent(mActivity, PersonActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("toperson", contactMode);
					intent.putExtras(bundle);
					intent.putExtra("index", position);
					mActivity.startActivityForResult(intent, 126);
				}
			});
		}

		/**
		 * Adds des to the buffer, with " | " in front unless the buffer is empty. A null or empty
		 * des adds nothing.
		 */
		private StringBuffer appendDes(StringBuffer stringBuffer, String des) {
			String string = new String(stringBuffer);
			if (string == null || string.equals("")) {
				stringBuffer
						.append(!ValidateHelper.isNotEmptyString(des) ? "" : des);
			} else {
				stringBuffer
						.append(!ValidateHelper.isNotEmptyString(des) ? ""
								: (" | " + des));
			}

			return stringBuffer;

		}

		/**
		 * 此处定义了handler来实现关注和取消关注
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FOLLOW:
					// Without a login, LoginActivity is opened and no follow request is sent for
					// this tap.
					if (UserCtl.getInstance().isLogin()) {
						final ContactMode contactMode = (ContactMode) msg.obj;
						followUser(contactMode, btn_follow);
					} else {
						Intent intent = new Intent(mActivity,
								LoginActivity.class);
						mActivity.startActivityForResult(intent, LOGREQUEST);
					}

					break;

				}
			};
		};
	}

}
