/*
 * Binds each ContactMode in the list to a contact card with avatar, nickname, a " | "-joined
 * summary line, up to three gallery images and a follow button. getBaseView inflates a new row and
 * hands it to a ViewHolder, whose refresh fills the views and wires the clicks. A follow tap is
 * posted to the holder's Handler, which either opens LoginActivity or calls followUser. followUser
 * sends the current status to UserCtl and, on success, flips the model's status and fan count,
 * restyles the tapped button and calls notifyDataSetChanged so rows are rebound from the models.
 * Tapping the card opens PersonActivity for that contact.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉列表适配器
 * 
 */

public class ContactsListAdapter extends BasicAdapter {
	/**
	 * Host activity, used for inflating rows, resources, image loading, hints and starting
	 * activities, so it must be non-null.
	 */
	BaseActivity mActivity;

	/**
	 * datas goes to BasicAdapter, where getItem reads it; each element is cast to ContactMode when
	 * bound.
	 */
	public ContactsListAdapter(BaseActivity activity, List datas) {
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
					R.layout.contacts_item_layout, null);
			viewHolder.init(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// If getItem yields null, the freshly inflated row is returned without binding and keeps
		// its layout defaults.
		final ContactMode contactMode = (ContactMode) getItem(position);
		if (contactMode != null) {
			viewHolder.refresh(position, contactMode);
		}
		return convertView;
	}

	/**
	 * The request type is the status the user sees now, sent as a string. Status 0 sends "0", and
	 * success turns it into 1 with fans raised by one. Status 1 sends "1", and success turns it
	 * into 0 with fans lowered by one. btn_follow is the button of the tapped row and is restyled
	 * directly, before the list is rebound.
	 */
	private void followUser(final ContactMode contactMode,
			final DrawableleftCenterTextView btn_follow) {
		User u = new User();
		u.setUser_id(UserCtl.getInstance().getUserId());
		u.setFollow_id(contactMode.getUser_id());
		u.setType("" + contactMode.getFollowStatus());
		// Snapshot taken before the request is sent, for the comparison made in onSuccess.
		final int requestedStatus = contactMode.getFollowStatus();
		UserCtl.getInstance().followUser(u, new ResponseListener() {
			@Override
			public void onSuccess() {
				// A response for a status that has since changed leaves the model as it is.
				if (contactMode.getFollowStatus() != requestedStatus) {
					return;
				}
				// Past that check, any non-zero status counts as followed and is switched to 0.
				int followStaus = contactMode.getFollowStatus();
				if (followStaus == 0) {
					contactMode.setFollowStatus(1);
					contactMode.setFansNum(contactMode.getFansNum() + 1);
					mActivity.showHintLoading("已关注", true);
					Drawable drawable_1 = mActivity.getResources()
							.getDrawable(R.drawable.icon_follow);
					drawable_1.setBounds(0, 0,
							drawable_1.getMinimumWidth(),
							drawable_1.getMinimumHeight());
					// The padding of 15 pixels is set only when switching to followed; the
					// unfollow branch keeps whatever padding the button already has.
					btn_follow.setCompoundDrawablePadding(15);
					btn_follow.setCompoundDrawablesWithIntrinsicBounds(
							drawable_1, null, null, null);
					btn_follow.setText("已关注");
					// Makes the list ask for its rows again, and since getBaseView inflates a
					// fresh row each time, the rebuilt button comes from the updated model.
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
				// On failure the model and button stay as they were, so another tap sends the same
				// request again.
				mActivity.showHintLoading("操作失败", false);
			}
		});
	}

	/**
	 * Views of one row. A new holder, with its own Handler, is made for each inflated row, so the
	 * btn_follow used in handleMessage belongs to the row whose button posted the message.
	 */
	private class ViewHolder {
		private SimpleDraweeView iv1, iv2, iv3, iv_user_icon;
		private TextView tv_user_name, tv_user_job, tv_address,
				tv_contacts_list_item_desc, tv_provider, tv_follows;
		private DrawableleftCenterTextView btn_follow;
		private LinearLayout ll_iv;
		private CardView cardView;
		/**
		 * Message code posted by the follow button and matched in handleMessage.
		 */
		private final int FOLLOW = 1;
		private boolean isFollow = false;
		/**
		 * Request code for opening LoginActivity when a follow is tried while logged out; the
		 * result goes back to mActivity.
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
			// Views are looked up once per row here so that refresh can bind them without
			// searching again.
			iv_user_icon = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_user_icon);
			iv1 = (SimpleDraweeView) convertView.findViewById(R.id.iv1);
			iv2 = (SimpleDraweeView) convertView.findViewById(R.id.iv2);
			iv3 = (SimpleDraweeView) convertView.findViewById(R.id.iv3);
			tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			tv_provider = (TextView) convertView
					.findViewById(R.id.tv_provider);
			tv_follows = (TextView) convertView.findViewById(R.id.tv_follows);
			tv_user_job = (TextView) convertView.findViewById(R.id.tv_user_job);
			btn_follow = (DrawableleftCenterTextView) convertView
					.findViewById(R.id.btn_follow);
			tv_contacts_list_item_desc = (TextView) convertView
					.findViewById(R.id.tv_contacts_list_item_desc);
			ll_iv = (LinearLayout) convertView.findViewById(R.id.ll_iv);
			cardView = (CardView) convertView
					.findViewById(R.id.contact_list_item_cardview);
		}

		/**
		 * 信息数据刷新
		 * 
		 * @param position
		 * @param contactMode
		 */
		private void refresh(final int position, final ContactMode contactMode) {
			// The avatar is loaded only for a non-empty path, which is appended to
			// UserCtl.getUrlPath(); otherwise iv_user_icon keeps its layout default.
			String logo_url = contactMode.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(logo_url)) {
				mActivity.loadImage(iv_user_icon,
						UserCtl.getUrlPath() + logo_url, true);
			}
			tv_user_name.setText(contactMode.getNickname());
			// Summary line built by appendDes. For example, province 江苏, 3 for the supply count,
			// 10 fans and an empty job give "江苏 | 3供求 | 10粉丝".
			StringBuffer des = new StringBuffer();
			appendDes(des, contactMode.getCompany_province());
			appendDes(des, contactMode.getTotalSupplyWantBy() + "供求");
			appendDes(des, contactMode.getFansNum() + "粉丝");
			appendDes(des, contactMode.getJob_name());
			tv_contacts_list_item_desc.setText(des);
			/**
			 * 关注或者取消
			 */

			if (contactMode.getFollowStatus() == 0) {
				// Only statuses 0 and 1 restyle the button; any other value leaves it as inflated.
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

			// Each img_list entry is a JSON string parsed into a list of Picture. The parsed lists
			// are merged in order, and null entries and null parse results are skipped.
			final List<String> img_list = contactMode.getImgList();

			if (img_list != null && img_list.size() > 0) {
				List<Picture> galleryPicList = new ArrayList<Picture>();
				for (int j = 0; j < img_list.size(); j++) {
					if (img_list.get(j) != null) {
						ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
								.jsonToList(img_list.get(j), Picture.class);
						if (pictures != null) {
							galleryPicList.addAll(pictures);
						}
					}
				}
				// Only indexes 0, 1 and 2 of the merged list are shown, in iv1, iv2 and iv3. A
				// null Picture or empty getT_url at one of those indexes leaves that view unset,
				// and later pictures do not move up to fill it. With five pictures, the last two
				// are never shown.
				for (int i = 0; i < galleryPicList.size(); i++) {
					if (galleryPicList.get(i) != null) {

						if (i == 0) {
							if (ValidateHelper.isNotEmptyString(galleryPicList
									.get(i).getT_url())) {
								mActivity.loadImage(iv1, UserCtl.getUrlPath()
										+ galleryPicList.get(i).getT_url(),
										false);
							}
						} else if (i == 1) {
							if (ValidateHelper.isNotEmptyString(galleryPicList
									.get(i).getT_url())) {
								mActivity.loadImage(iv2, UserCtl.getUrlPath()
										+ galleryPicList.get(i).getT_url(),
										false);
							}
						} else if (i == 2) {
							if (ValidateHelper.isNotEmptyString(galleryPicList
									.get(i).getT_url())) {
								mActivity.loadImage(iv3, UserCtl.getUrlPath()
										+ galleryPicList.get(i).getT_url(),
										false);
							}
						}
					}
				}

			}
			/**
			 * 按钮点击事件
			 */

			btn_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tap only posts a message carrying this row's model. The login check and
					// the request happen when the holder's Handler processes it on the thread that
					// created the holder.
					handler.obtainMessage(FOLLOW, contactMode).sendToTarget();
				}
			});
			cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The contact travels as a Serializable under "toperson", with its list
					// position under "index"; the result comes back to mActivity with request code
					// 126.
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
		 * Appends des, prefixed by " | " unless the buffer is still empty. A null or empty des
		 * adds nothing. Returns the same buffer.
		 */
		private StringBuffer appendDes(StringBuffer stringBuffer, String des) {
			// Copy of the current contents, used only to test whether anything has been appended
			// yet.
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
			// Only the FOLLOW code is acted on; any other message code is ignored.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FOLLOW:
					// Logged in: send the toggle for the contact carried in msg.obj. Logged out:
					// open LoginActivity and send nothing, so the user has to tap again after
					// logging in.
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
