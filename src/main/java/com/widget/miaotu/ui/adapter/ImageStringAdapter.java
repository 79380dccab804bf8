/*
 * Binds Picture items into grid cells that show either a server image or a local file, with a
 * cancel icon that can delete the picture at that cell. Each Picture's t_url drives the cell: in
 * remote mode it is appended to UserCtl.getUrlPath() with a suffix, and in local mode it is read
 * as a file path. In local mode a cancel click is routed by tag to a static deleteByPosition on
 * one of five posting activities. A null item draws the add-image placeholder instead.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.ApplyCompanyImageActivity;
import com.widget.miaotu.ui.activity.MiaomuPostActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.io.File;
import java.util.List;

public class ImageStringAdapter extends BasicAdapter<Picture> {

	private BaseActivity context;
	private ViewGroup.LayoutParams params;
	private int width;
	boolean isShowDelete = false;
	boolean isInternet = false;
	String tag;
	boolean isHead;

	/**
	 * Leaves params and tag null and both flags false, so cells keep the layout's own size, t_url
	 * is loaded as a local file, and a cancel click returns without deleting.
	 */
	public ImageStringAdapter(BaseActivity context, List<Picture> lists) {
		super(lists);
		this.context = context;
	}

	/**
	 * tag chooses which activity's deleteByPosition a cancel click calls; isHead stays false, so
	 * remote loads use the "@!body" suffix.
	 */
	public ImageStringAdapter(BaseActivity context, List<Picture> lists,
			ViewGroup.LayoutParams params, boolean isInternet, String tag) {
		super(lists);
		this.context = context;
		this.params = params;
		this.isInternet = isInternet;
		this.tag = tag;
	}

	/**
	 * Sets no tag, so in local mode the cancel icon can show but its click returns at once.
	 */
	public ImageStringAdapter(BaseActivity context, List<Picture> lists,
			ViewGroup.LayoutParams params, boolean isShowDelete, boolean isInternet,
			boolean isHead) {
		super(lists);
		this.context = context;
		this.params = params;
		this.isShowDelete = isShowDelete;
		this.isInternet = isInternet;
		this.isHead = isHead;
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (bigImageModel != null) {
			String tNail = bigImageModel.getT_url();
			// When given, the same params object sizes every cell, and CENTER_CROP fills that box.
			if (params != null) {
				holder.ivImageView.setLayoutParams(params);
				holder.ivImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			if (ValidateHelper.isNotEmptyString(tNail)) {
				if (isInternet) {
					if (isHead) {
						// isHead picks the "@!header" suffix with a true flag; otherwise "@!body"
						// with false is passed to loadImage.
						context.loadImage(holder.ivImageView,
								UserCtl.getUrlPath() + tNail + "@!header", true);
					} else {
						context.loadImage(holder.ivImageView,
								UserCtl.getUrlPath() + tNail + "@!body", false);
					}
				} else {
					// The listener is set again on every bind because a recycled cell may now
					// stand at another position; the position captured here is the one that gets
					// deleted.
					holder.ivCancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (tag == null) {
								return;
							}
							if (tag.equals("sell")) {
								PostProviderActivity.deleteByPosition(position);
							} else if (tag.equals("buy")) {
								PostBuyActivity.deleteByPosition(position);
							} else if (tag.equals("topic")) {
								PostTopicActivity.deleteByPosition(position);
							} else if (tag.equals("company")) {
								ApplyCompanyImageActivity
										.deleteByPosition(position);
							} else if (tag.equals("miaomu")) {
								MiaomuPostActivity.deleteByPosition(position);
							}
						}
					});
					// 本地加载
					Glide.with(context).load(new File(tNail))
							.error(R.drawable.bg_add_image)
							.into(holder.ivImageView);
				}
				// The "isAddPhoto" entry and every remote image hide the cancel icon; any other
				// local path shows it.
				if (tNail.equals("isAddPhoto") || isInternet) {
					holder.ivCancle.setVisibility(View.GONE);
				} else {
					holder.ivCancle.setVisibility(View.VISIBLE);
				}
			}

		} else {
			// A null item shows the add-image drawable and hides the cancel icon, so a recycled
			// cell drops its old picture and icon.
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
