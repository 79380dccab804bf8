/*
 * Binds topic posts into RecyclerView rows, each inflated from one item layout whose holder looks
 * up every sub-view once. The owner passes a tag string that picks which of three bottom bars a
 * row shows (others' actions, the signed-in user's own actions, or the collect bar). It also
 * passes two listeners: one gets whole-row taps by position, the other gets head, comment, like,
 * share and delete taps with the position and topic. onBindViewHolder hides the bars before
 * choosing because holders are reused for different topics. Photos come from a JSON string on the
 * topic and feed a nested grid adapter.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MViewHolder> {
	private BaseActivity activity;
	/**
	 * Starts as an empty list, and the constructor keeps it when handed a null or empty list, so
	 * getItemCount always has a list to measure.
	 */
	private List<TopicModel> list = new ArrayList();
	private CollectModel collectModel = new CollectModel();
	private ImageStringAdapter adapter;
	/**
	 * Overwritten on every bind with the current topic's author, so it carries nothing from one
	 * row to the next.
	 */
	private User user = null;
	private String tag;
	public BannerOnItemListener mListener;// 点击事件的监听器
	private AllListClickListener listListener;// 点击事件的监听器
	boolean isAgree = false;

	/**
	 * Keeps the caller's list by reference only when it has items, so later changes to that same
	 * list show after a notify call. A tag of "topicall", "topicuser" or "topiccollect" picks a
	 * bottom bar; any other value leaves all three hidden.
	 */
	public RecyclerAdapter(BaseActivity activity, List<TopicModel> lists, String tag, AllListClickListener listListener, BannerOnItemListener mListener) {
		this.activity = activity;
		if (ValidateHelper.isNotEmptyCollection(lists)) {
			this.list = lists;
		}
		this.tag = tag;
		this.mListener = mListener;
		this.listListener = listListener;
	}

	/**
	 * Swaps in the given list reference as is and redraws every row.
	 */
	public void update(List<TopicModel> lists) {
		this.list = lists;
		this.notifyDataSetChanged();
	}

	/**
	 * Caches every sub-view of list_item_topic once, so binding never searches the view tree
	 * again.
	 */
	public class MViewHolder extends RecyclerView.ViewHolder {
		TextView tvAddress, tvName, tvCompany, tvTopicContent, tvTime;// 名字,内容，时间,地址
		LinearLayout llUserInfo;// 个人信息
		SimpleDraweeView topicPhoto;
		ImageView ivSex, ivType, ivIndustry, ivBq;// 性别
		OVGridView gvImage;// 图片集合
		CheckBox cbComment, cbAgree;
		// 他人列表相关
		LinearLayout llOtherProlist;
		// 评论
		LinearLayout llComment;
		TextView tvCommentCount;
		// 赞
		LinearLayout llAgree;
		TextView tvAgreeCount;
		ImageView ivAgree;

		// 自己列表相关
		LinearLayout llSelfProlist;
		LinearLayout rlShare, rlComment, rlEdit, rlDelete;// 分享，评论，修改，删除
		// 收藏相关
		LinearLayout rlCollectList;
		TextView tvCollectTime, tvCollectCancel;// 收藏时间、收藏取消

		public MViewHolder(View itemView) {
			super(itemView);

			// Row taps report the holder's position at tap time rather than at bind time.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mListener.OnItemClick(getPosition());

				}
			});
			llUserInfo = (LinearLayout) itemView.findViewById(R.id.topic_ll_user_info_top);
			topicPhoto = (SimpleDraweeView) itemView.findViewById(R.id.topic_iv_provide_user_item_head);
			ivBq = (ImageView) itemView.findViewById(R.id.topic_iv_provide_item_bq);
			ivSex = (ImageView) itemView.findViewById(R.id.topic_iv_provide_user_item_sex);
			ivIndustry = (ImageView) itemView.findViewById(R.id.topic_iv_provide_user_item_industry);
			ivType = (ImageView) itemView.findViewById(R.id.topic_iv_provide_user_item_type);
			tvName = (TextView) itemView.findViewById(R.id.topic_tv_provide_user_item_name);
			tvCompany = (TextView) itemView.findViewById(R.id.topic_tv_provide_user_item_company);
			// The type icon is set once here, and binding never changes it.
			ivType.setImageResource(R.drawable.ic_topic_bz);

			tvTopicContent = (TextView) itemView.findViewById(R.id.topic_tv_topic_description);
			gvImage = (OVGridView) itemView.findViewById(R.id.topic_gv_topic_image);
			tvTime = (TextView) itemView.findViewById(R.id.topic_tv_topic_date);// 时间
			tvAddress = (TextView) itemView.findViewById(R.id.topic_tv_topic_address);// 地址

			// 他人主题列表相关
			llOtherProlist = (LinearLayout) itemView.findViewById(R.id.rl_topic_comment);
			// 评论、赞
			llComment = (LinearLayout) itemView.findViewById(R.id.ll_topic_bootm_comment);
			llAgree = (LinearLayout) itemView.findViewById(R.id.ll_topic_bootm_agree);
			tvCommentCount = (TextView) itemView.findViewById(R.id.tv_topic_list_comment_count);// 评论数量
			tvAgreeCount = (TextView) itemView.findViewById(R.id.tv_topic_list_agree_count);// 赞数量
			ivAgree = (ImageView) itemView.findViewById(R.id.iv_topic_list_agree);

			// 我的主题列表相关
			llSelfProlist = (LinearLayout) itemView.findViewById(R.id.topic_ll_self_pro_list_bottom_layout);
			rlShare = (LinearLayout) itemView.findViewById(R.id.topic_rl_include_self_list_bottom_share);
			rlComment = (LinearLayout) itemView.findViewById(R.id.topic_rl_include_self_list_bottom_comment);
			rlEdit = (LinearLayout) itemView.findViewById(R.id.topic_rl_include_self_list_bottom_edit);
			rlDelete = (LinearLayout) itemView.findViewById(R.id.topic_rl_include_self_list_bottom_delete);

			// 我的收藏列表相关
			rlCollectList = (LinearLayout) itemView.findViewById(R.id.topic_rl_user_check_layout);
			tvCollectTime = (TextView) itemView.findViewById(R.id.topic_tv_include_collect_time);// 收藏时间
			tvCollectCancel = (TextView) itemView.findViewById(R.id.topic_tv_include_collect_cancel);// 收藏取消

		}
	}

	@Override
	public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_item_topic, null);
		MViewHolder holder = new MViewHolder(view);
		return holder;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(MViewHolder holder, int position) {
		final TopicModel topic = list.get(position);
		if (topic != null) {
			// 初始化，隐藏共用的控件
			holder.llOtherProlist.setVisibility(View.GONE);
			holder.rlCollectList.setVisibility(View.GONE);
			holder.llSelfProlist.setVisibility(View.GONE);

			// Bar choice and author fields run only when the topic has author info. Without it,
			// the else branch clears every author view so a reused row keeps nothing from its
			// previous topic.
			if (topic.getUserChildrenInfo() != null) {
				user = topic.getUserChildrenInfo();
				// With tag "topicall" the others' bar shows for every topic, whoever wrote it.
				if (tag.equals("topicall")) {
					// 显示他人列表的控件
					holder.llOtherProlist.setVisibility(View.VISIBLE);
				} else if (tag.equals("topicuser")) {
					// 隐藏个人信息
					holder.llUserInfo.setVisibility(View.GONE);
					// Under "topicuser" the own bar appears only when the author id equals the
					// signed-in user's id, and even then its edit button stays hidden; otherwise
					// the others' bar shows.
					if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
						// 显示自己的控件
						holder.llSelfProlist.setVisibility(View.VISIBLE);
						holder.rlEdit.setVisibility(View.GONE);
						holder.llOtherProlist.setVisibility(View.GONE);

					} else {
						holder.llSelfProlist.setVisibility(View.GONE);
						holder.llOtherProlist.setVisibility(View.VISIBLE);
					}
				} else if (tag.equals("topiccollect")) {
					// 展示我的收藏列表
					holder.rlCollectList.setVisibility(View.VISIBLE);

				}

				// A null or empty nickname or company becomes an empty string, so a reused row
				// never keeps the previous author's text.
				String nikename = "";
				if (!ValidateHelper.isEmptyString(user.getNickname())) {
					nikename = user.getNickname();
				}
				holder.tvName.setText(nikename);// 名字

				String company = "";
				if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
					company = user.getCompany_name();
				}
				holder.tvCompany.setText(company);// 公司

				// 图片
				String imageUrl = user.getHeed_image_url();
				if (ValidateHelper.isNotEmptyString(imageUrl)) {
					// The header URL joins the server path from UserCtl, the stored image path and
					// the "@!header" suffix. For example, path "a/b.jpg" gives getUrlPath() +
					// "a/b.jpg@!header".
					activity.loadImage(holder.topicPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);

					holder.topicPhoto.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the image URL from the topic again at tap time and sends it
							// with the bind-time position.
							listListener.ClickHead(position, topic.getUserChildrenInfo().getHeed_image_url());
						}
					});

				} else {
					holder.topicPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					// Clearing the listener stops a reused row from opening the previous author's
					// head image.
					holder.topicPhoto.setOnClickListener(null);
				}

				// The sex value is turned into a string, and only "2" picks the girl icon; any
				// other value, 0 or 1 included, shows the boy icon.
				String sex = user.getSexy() + "";

				if (sex.equals("2")) {
					holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
				} else {
					holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
				}

				int type = user.getI_type_id();
				// Industry id 0 hides the icon; other ids map to a drawable through YocavaHelper.
				if (type == 0) {
					holder.ivIndustry.setVisibility(View.GONE);
				} else {
					holder.ivIndustry.setVisibility(View.VISIBLE);
					holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
				}

				int identity = user.getIdentity_key();
				// Identity key 1 hides the badge; any other key shows the card image YocavaHelper
				// returns for it.
				if (identity == 1) {
					holder.ivBq.setVisibility(View.GONE);
				} else {
					holder.ivBq.setVisibility(View.VISIBLE);
					holder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
				}

				// 跳转到个人详情
				holder.llUserInfo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// The profile opens only with a network connection, passing the author
						// object under "toperson"; offline the tap just shows a toast.
						if (MethordUtil.isNetworkConnected(activity)) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("toperson", topic.getUserChildrenInfo());
							activity.startActivityByClass(PersonActivity.class, bundle);
						} else {
							activity.showToast("网络连接失败，请检查网络");
						}
					}
				});
			} else {
				holder.tvName.setText("");
				holder.tvCompany.setText("");
				holder.topicPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
				holder.topicPhoto.setOnClickListener(null);
				holder.ivSex.setImageDrawable(null);
				holder.ivIndustry.setVisibility(View.GONE);
				holder.ivBq.setVisibility(View.GONE);
				holder.llUserInfo.setOnClickListener(null);
			}

			// 内容
			String content = "";
			if (ValidateHelper.isNotEmptyString(topic.getTopic_content())) {
				content = topic.getTopic_content();
			}
			holder.tvTopicContent.setText(content);

			// 时间
			String time = "";
			// The upload time is formatted by YocavaHelper.stringToDate, and a missing time shows
			// as empty text.
			if (ValidateHelper.isNotEmptyString(topic.getUploadtime())) {
				time = YocavaHelper.stringToDate(topic.getUploadtime());
			}
			holder.tvTime.setText(time);

			// 地址
			if (ValidateHelper.isNotEmptyString(topic.getAddress())) {
				String myAddress = topic.getAddress();
				holder.tvAddress.setVisibility(View.VISIBLE);
				holder.tvAddress.setText(myAddress);
			} else {
				// The view is hidden rather than blanked when there is no address, so it takes no
				// space.
				holder.tvAddress.setVisibility(View.GONE);
			}
			// 图片
			final ArrayList<Picture> pictures;
			String imagelist = topic.getTopic_url();
			if (ValidateHelper.isNotEmptyString(imagelist)) {
				// topic_url holds a JSON array of Picture objects. A string that parses to no
				// pictures hides the grid, the same as a missing string.
				pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
				if (ValidateHelper.isNotEmptyCollection(pictures)) {
					holder.gvImage.setVisibility(View.VISIBLE);
					// Grid layout params depend on the picture count through MethordUtil.getParam.
					// A new ImageStringAdapter is built on every bind because each topic has its
					// own pictures.
					RelativeLayout.LayoutParams params = MethordUtil.getParam(activity, holder.gvImage, pictures.size());
					adapter = new ImageStringAdapter(activity, pictures, params, false, true,false);
					holder.gvImage.setAdapter(adapter);
					holder.gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
							// The position here is the tapped picture's index in the grid, not the
							// row's. It goes to ImagePagerActivity with the whole picture list and
							// "internet" set to true.
							if (MethordUtil.isNetworkConnected(activity)) {
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putBoolean("internet", true);
								bundle.putSerializable("arrayPicture", pictures);
								activity.startActivityByClass(ImagePagerActivity.class, bundle);
							} else {
								activity.showToast("网络连接失败，请检查网络");
							}

						}
					});
				} else
					holder.gvImage.setVisibility(View.GONE);
			} else
				holder.gvImage.setVisibility(View.GONE);

			int comment = topic.getCommentTotal();
			// Counts are shown as plain decimal strings; for example, 0 comments shows "0".
			holder.tvCommentCount.setText(comment + "");

			int agree = topic.getClickLikeTotal();
			holder.tvAgreeCount.setText(agree + "");
			// Only a value of exactly 1 counts as already liked; any other value shows the default
			// icon.
			if (topic.getHasClickLike() == 1) {
				isAgree = true;
				holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
			} else {
				holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
			}

			// These listeners capture this bind's position and topic and keep them until the row
			// is bound again.
			holder.llComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The shared bar's comment tap passes false, while the own-list bar's comment
					// button below passes true, so the listener can tell the two apart.
					listListener.CommentData(position, topic, false);
				}
			});
			holder.llAgree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listListener.AgreeData(position, topic);
				}
			});

			// Share and delete listeners are set on every row, but their buttons sit in the
			// own-list bar and are seen only when that bar is visible.
			holder.rlShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listListener.ShareData(position, topic);
				}
			});
			// 删除
			holder.rlDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listListener.DeleteData(position, topic);
				}
			});

			// 评论
			holder.rlComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listListener.CommentData(position, topic, true);
				}
			});
		}

	}
}
