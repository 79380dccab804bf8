/*
 * Binds comment rows showing the author's avatar, name, reply target, time and text, and can size
 * the host ListView to the full height of its rows. setListView must be called before
 * setLayoutparamListView. The layout listener that setLayoutparamListView adds records each row's
 * measured height in heightMap and grows the ListView as rows are first laid out.
 * LayoutparamListView later recomputes the height from the same map. heightMap and totalHeight
 * persist across calls, so each position is counted once.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BasicAdapter {
	private BaseActivity activity;

	public CommentAdapter(BaseActivity activity, List<CommentModel> commentList) {
		super(commentList);
		this.activity = activity;
		this.commentModels = commentList;
	}

	List<CommentModel> commentModels;
	private ListView listView;

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	/**
	 * Maps a row position to its measured height in pixels; it is filled by
	 * setLayoutparamListView's layout listener.
	 */
	private HashMap<Integer,Integer> heightMap=new HashMap<Integer,Integer>();
	public void LayoutparamListView(ListView listView) {
		// Every position from 0 to getCount()-1 must already be in heightMap; a missing one makes
		// heightMap.get return null, and unboxing it throws.
		int totalHeight = 0;
		for (int i = 0; i < getCount(); i++) {
			totalHeight += heightMap.get(i);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: rows of 100, 120 and 80 px with a 2 px divider give 300 + 2*2 = 304 px, one
		// divider fewer than rows.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Running total for setLayoutparamListView; nothing here resets it, so it only grows as new
	 * positions are first measured.
	 */
	int totalHeight = 0;
	public void setLayoutparamListView(final View view,final   int position) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// A position already measured is skipped, so a recycled row that is laid
						// out again does not add its height twice.
						if (heightMap.containsKey(position)) {
						}else{
							heightMap.put(position, view.getHeight());
							YLog.E("onGlobalLayout", "height = " + view.getHeight()+"position = "+position);
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						ViewGroup.LayoutParams params = listView
								.getLayoutParams();
						// Each row adds its height plus one divider, so the same rows of 100, 120
						// and 80 px with a 2 px divider end at 306 px.
						totalHeight += view.getHeight()
								+ listView.getDividerHeight();
						params.height = totalHeight;
						listView.setLayoutParams(params);
						}
					}
				});
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
			final CommentModel commentModel = (CommentModel) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_comment_list, null);
				holder.CircleImageView = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_comment_list_head);
				holder.ivBq = (ImageView) convertView
						.findViewById(R.id.iv_comment_item_bq);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_comment_list_name);
				holder.tvReplyName=(TextView)convertView.findViewById(R.id.tv_comment_reply_name);
				holder.ivLevel = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_comment_list_level);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_comment_list_time);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_comment_list_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Hidden first so a recycled row does not keep an earlier row's reply label when this
			// comment is not a reply.
			holder.tvReplyName.setVisibility(View.GONE);
			if (commentModel != null) {
				if (commentModel.getUserChildrenInfo() != null) {
					User user = new User();
					user = commentModel.getUserChildrenInfo();
					holder.tvName.setText(user.getNickname());
					// Comment type 1 marks a reply: the label reads 回复 followed by the replied-to
					// nickname, with its first two characters (回复) coloured #2c2c2e.
					if(commentModel.getComment_type()==1){
						holder.tvReplyName.setVisibility(View.VISIBLE);
						holder.tvReplyName.setText("回复 "+commentModel.getReply_nickname());
						Spannable span = new SpannableString(holder.tvReplyName.getText());
						span.setSpan(new ForegroundColorSpan(Color.parseColor("#2c2c2e")), 0, 2 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.tvReplyName.setText(span);
					}else{
						holder.tvReplyName.setVisibility(View.GONE);
					}
					
					String imageUrl = user.getHeed_image_url();
					// The avatar URL is the server path, then the stored image path, then the
					// @!header suffix; an empty path falls back to the default head image.
					if (ValidateHelper.isNotEmptyString(imageUrl)) {
						activity.loadImage(holder.CircleImageView,
								UserCtl.getUrlPath() + imageUrl + "@!header", true);
					} else {
						holder.CircleImageView.setImageDrawable(activity.getResources()
								.getDrawable(R.drawable.ic_defaul_user_head));
					}
					holder.CircleImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Without a network connection a toast is shown instead of opening the
							// author's profile.
							if(MethordUtil.isNetworkConnected(activity)){
							Bundle bundle = new Bundle();
							bundle.putSerializable("toperson", commentModel.getUserChildrenInfo());
							activity.startActivityByClass(PersonActivity.class, bundle);
							}else{
								activity.showToast("网络连接失败，请检查网络");
							}
						}
						});
					
					

					int personCardKey = user.getIdentity_key();
					if (personCardKey == 1 || personCardKey == 0) {
						holder.ivBq.setVisibility(View.GONE);
					} else {
						holder.ivBq.setVisibility(View.GONE);
						holder.ivBq
								.setImageResource(YocavaHelper
										.getPersonCard(personCardKey));
					}

				}
				// Starts empty so a comment without a time clears any text left in a recycled row.
				String time="";
				if(ValidateHelper.isNotEmptyString(commentModel.getComment_time())){
					time=YocavaHelper.stringToDate(commentModel
							.getComment_time());
				}
				holder.tvTime.setText(time);
				holder.tvContent.setText(commentModel.getComment_cotent());
			}
		return convertView;
	}


	private static class ViewHolder {
		private SimpleDraweeView CircleImageView;
		private SimpleDraweeView ivLevel;
		private TextView tvName;
		private ImageView ivBq;
		private TextView tvTime;
		private TextView tvContent;
		private TextView tvReplyName;
	}

}
