/*
 * Vertical list of news items built by hand rather than through an adapter. setData clears the old
 * rows and inflates one row per model, with a 1-pixel divider between rows. Each row's ViewHolder
 * fills the cover, the play icon and the text fields, and wires a click that opens
 * InfoImagesContentActivity or InformationContentActivity with the model attached.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

/**
 * 
 * 类名：HomeInformationLayout 
 * 功能：首页资讯 
 */
public class HomeInformationLayout extends LinearLayout {


	private ArrayList<InformationModel> informationList;

	public HomeInformationLayout(Context context) {
		super(context);
		init();
	}

	public HomeInformationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeInformationLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setData(ArrayList<InformationModel> informationList) {
		// A null or empty list returns before removeAllViews, so the rows already shown stay on
		// screen.
		if (!ValidateHelper.isNotEmptyCollection(informationList)) {
			return;
		}
		removeAllViews();
		// Dividers go only between rows, because the return on the last index skips the trailing
		// one; three models give item, divider, item, divider, item, which is five children.
		for (int i = 0; i < informationList.size(); i++) {

			creatItem(i, informationList);
			if (i == informationList.size() - 1)
				return;
			View view = new View(getContext());
			view.setBackgroundColor(getContext().getResources().getColor(R.color.bg_color_eff0f4));
			view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			addView(view);
		}
	}

	private void creatItem(int position,final ArrayList<InformationModel> informationList) {
		// Inflating against this layout with attachToRoot false gives the row LinearLayout params;
		// addView then attaches it explicitly.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.first_pager_item_listview_item_layout, this, false);
		ViewHolder vh = new ViewHolder();
		InformationModel informationModel = informationList.get(position);
		vh.init(view, informationModel);
		addView(view);
	}

	/**
	 * One holder per row, used only to bind that row once; creatItem does not keep it.
	 */
	private class ViewHolder {
		private SimpleDraweeView iv_cover;
		private TextView tv_title;
		private ImageView iv_play;
		private TextView tv_des;
		private TextView tv_name;
		private TextView tv_time;
		private LinearLayout ll_item_layout;

		public void init(View view,final InformationModel informationModel) {
			iv_cover = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			iv_play = (ImageView) view.findViewById(R.id.iv_play);
			tv_des = (TextView) view.findViewById(R.id.tv_des);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			ll_item_layout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
			if(informationModel!= null){
				// Image type 4 shows the play overlay; every other type hides it.
				if(informationModel.getImg_type()==4){
					iv_play.setVisibility(View.VISIBLE);
				}else{
					iv_play.setVisibility(View.GONE);
				}
				String url = informationModel.getInfo_url();
				if(ValidateHelper.isNotEmptyString(url)){
					// info_url holds a JSON array of Picture objects. Only the first picture's
					// t_url is used, prefixed with the server path and suffixed with @!body, and
					// the context is cast to BaseActivity to load it. No placeholder is set when
					// any of these steps yields nothing.
					ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(url, Picture.class);
					if(pictures!=null && pictures.size()>0){
						String picurl = pictures.get(0).getT_url();
						if(ValidateHelper.isNotEmptyString(picurl)){
							((BaseActivity)getContext()).loadImage(iv_cover, UserCtl.getUrlPath()+picurl+"@!body",false);
						}
					}
				}
				tv_title.setText(informationModel.getInfo_title());
				tv_des.setText(informationModel.getInfomation_desc());
				
				tv_name.setText(informationModel.getInfo_from());
				tv_time.setText(YocavaHelper.stringToHomeDate(informationModel.getUploadtime()));
				
			}
			ll_item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With a null model the row's click does nothing.
					if(informationModel!= null){
						Bundle bundle = new Bundle();
						Intent intent;
						// Type 3 goes to InfoImagesContentActivity and every other type to
						// InformationContentActivity; both receive infoid and the whole model
						// under toprocontent.
						if(informationModel.getImg_type()==3){
							 intent = new Intent(getContext(), InfoImagesContentActivity.class);
							intent.putExtra("infoid", informationModel.getInfo_id());
						} else {
							intent = new Intent(getContext(), InformationContentActivity.class);
							intent.putExtra("infoid", informationModel.getInfo_id());
						}
						bundle.putSerializable("toprocontent", informationModel);
						intent.putExtras(bundle);
						getContext().startActivity(intent);
					}
				}
			});
		}
	}
}
