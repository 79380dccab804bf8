/*
 * Grid adapter for Picture items that always loads them from the server with the "@!header" suffix
 * and never offers deletion. The cancel icon is hidden once when a cell is inflated, and nothing
 * here makes it visible again, so every reuse of that cell keeps it hidden. A null item shows the
 * add-image placeholder instead.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class ImageStringDefaultAdapter extends BasicAdapter<Picture> {

	private BaseActivity context;
	private ViewGroup.LayoutParams params;

	public ImageStringDefaultAdapter(BaseActivity context,
			List<Picture> lists, ViewGroup.LayoutParams params) {
		super(lists);
		this.context = context;
		this.params = params;
	}

	@Override
	public View getBaseView(final int position, View convertView,
			ViewGroup parent) {
		Picture bigImageModel = (Picture) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_image, null);
			holder.ivImageView = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_gridview_add_item);
			holder.ivCancle = (ImageView) convertView
					.findViewById(R.id.iv_image_cancle);
			// Hiding it at inflation is enough because the bind code below never shows it.
			holder.ivCancle.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (bigImageModel != null) {
			String tNail = bigImageModel.getT_url();
			if (params != null) {
				holder.ivImageView.setLayoutParams(params);
				holder.ivImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Only a non-empty t_url starts a load; a Picture without one keeps whatever image the
			// reused cell already holds.
			if (ValidateHelper.isNotEmptyString(tNail)) {
				context.loadImage(holder.ivImageView, UserCtl.getUrlPath()
						+ tNail + "@!header", true);
			}
		} else {
			holder.ivImageView.setImageResource(R.drawable.bg_add_image);
			holder.ivCancle.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		SimpleDraweeView ivImageView;
		ImageView ivCancle;
	}
}
