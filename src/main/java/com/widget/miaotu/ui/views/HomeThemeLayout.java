/*
 * Vertical list of recommended topics built by hand: setData clears the old rows and inflates one
 * row per model, with a 10 dp divider between rows. Each row's ViewHolder loads a cover image and
 * falls back to the company default image when none can be found. It then fills title, nickname
 * and date, and opens TopicContentActivity on tap.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicRecommendListModel;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class HomeThemeLayout extends LinearLayout {

	public HomeThemeLayout(Context context) {
		super(context);
		init();
	}

	public HomeThemeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeThemeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setData(ArrayList<TopicRecommendListModel> list) {

		// A null or empty list returns before removeAllViews, keeping the rows already shown.
		if (!ValidateHelper.isNotEmptyCollection(list)) {
			return;
		}
		removeAllViews();
		// The return on the last index means no divider follows the final row; two models give
		// item, divider, item.
		for (int i = 0; i < list.size(); i++) {

			createItem(i, list.get(i));
			if (i == list.size() - 1)
				return;
			View view = new View(getContext());
			view.setBackgroundColor(getContext().getResources().getColor(R.color.bg_color_eff0f4));
			view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, MethordUtil.dp2px(getContext(), 10.0F)));
			addView(view);
		}
	}

	private void createItem(int i, TopicRecommendListModel topicRecommendListModel) {
		// Inflated against this layout with attachToRoot false, then attached explicitly by
		// addView.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.first_pager_item_listview_item_layout1, this, false);
		ViewHolder vh = new ViewHolder();
		vh.init(view, topicRecommendListModel);
		addView(view);
	}

	/**
	 * Holder used once per row to bind one model; createItem does not keep it after init.
	 */
	private class ViewHolder {
		public SimpleDraweeView iv_cover;
		public TextView tv_title;
		public TextView tv_name;
		public TextView tv_time;
		public LinearLayout item_topic_layout;

		public void init(View view, final TopicRecommendListModel topicRecommendListModel) {
			iv_cover = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			item_topic_layout = (LinearLayout) view.findViewById(R.id.item_topic_layout);
			// A null model leaves the inflated row with its layout defaults and no click listener.
			if (topicRecommendListModel != null) {
				String url = topicRecommendListModel.getShow_image();

				if (ValidateHelper.isNotEmptyString(url)) {
					// show_image is either an absolute http or https URL, loaded as it is, or a
					// JSON array of Picture whose first t_url is appended to the server path; an
					// empty field, an empty array or an empty t_url each fall back to the default
					// image.
					if (url.startsWith("http://") || url.startsWith("https://")) {
						((BaseActivity) getContext()).loadImage(iv_cover, url, false);
					} else {
						ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(url, Picture.class);
						if (pictures != null && pictures.size() > 0) {
							String picurl = pictures.get(0).getT_url();
							if (ValidateHelper.isNotEmptyString(picurl)) {
								((BaseActivity) getContext()).loadImage(iv_cover, UserCtl.getUrlPath() + picurl, false);
							} else {
								UIHelpUtil.setCompanyDefaultImageView(getContext(), iv_cover);
							}
						} else {
							UIHelpUtil.setCompanyDefaultImageView(getContext(), iv_cover);
						}
					}
				} else {
					UIHelpUtil.setCompanyDefaultImageView(getContext(), iv_cover);
				}

				tv_title.setText(topicRecommendListModel.getRecommend_title());
				tv_name.setText(topicRecommendListModel.getNickname());
				tv_time.setText(YocavaHelper.stringToHomeDate(topicRecommendListModel.getCreate_time()));

				item_topic_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getContext(), TopicContentActivity.class);
						if (topicRecommendListModel != null) {
							// The topic's creator gets protag topicself; anyone else gets topic.
							if (topicRecommendListModel.getUser_id() == UserCtl.getInstance().getUserId()) {
								intent.putExtra("protag", "topicself");
							} else {
								intent.putExtra("protag", "topic");
							}
						} else {
							intent.putExtra("protag", "topic");
						}

						// The topic id travels as topicid, and mycomment is always sent as true.
						intent.putExtra("topicid", topicRecommendListModel.getTopic_id());
						intent.putExtra("mycomment", true);
						getContext().startActivity(intent);
					}
				});
			}

		}
	}
}
