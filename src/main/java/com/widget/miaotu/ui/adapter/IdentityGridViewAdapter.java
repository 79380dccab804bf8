/*
 * Adapts a list of IdentityTag options for an AdapterView grid, showing each tag's title and
 * painting a checked tag with the theme background color. getBaseView reuses convertView through a
 * tagged gridHolder, then rewrites the text, background and icon visibility from the model, so a
 * recycled cell takes on the look of its current tag. IdentityTitleAdapter builds one of these for
 * each group's grid.
 */
package com.widget.miaotu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class IdentityGridViewAdapter extends BasicAdapter<IdentityTag> {

	List<IdentityTag> userList;
	BaseActivity activity;
	
	/**
	 * Caches the three child views of a cell so that recycled cells skip findViewById.
	 */
	private class gridHolder{
		RelativeLayout layout;
		TextView tv;
		ImageView iv_choose;
	}
	
	public IdentityGridViewAdapter(BaseActivity context, List<IdentityTag> list) {
		super(list);
		this.activity = context;
		userList = list;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		IdentityTag model = (IdentityTag) getItem(position);
		gridHolder gholder = null;
		// A new cell is inflated only when no view is offered for reuse; otherwise the holder
		// stored in the offered view's tag is used.
		if(convertView == null){
			gholder = new gridHolder();
			convertView = View.inflate(activity, R.layout.logistics_more_check_layout, null);
			gholder.tv = (TextView) convertView.findViewById(R.id.tv_name);
			gholder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
			gholder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_logistics_layout);
			convertView.setTag(gholder);
		}else{
			gholder = (gridHolder) convertView.getTag();
		}	
	   // A null model leaves the text and background as the recycled view had them; only the icon
	   // is reset below.
	   if (model != null) {
			String identity = model.getTitle_name();
			if (ValidateHelper.isNotEmptyString(identity)) {
				gholder.tv.setText(identity);
			} else {
				gholder.tv.setText("");
			}
			// A checked tag gets the solid theme color, and any other tag gets the selector
			// drawable back, undoing a color left on a recycled cell.
			if (model.isCheck()) {
				gholder.layout.setBackgroundColor(activity.getResources().getColor(R.color.bg_theme_color_55c9c4));
			} else {
				gholder.layout.setBackgroundResource(R.drawable.pop_item_selector);
			}
		}
		gholder.iv_choose.setVisibility(View.INVISIBLE);
		return convertView;
	}

}
