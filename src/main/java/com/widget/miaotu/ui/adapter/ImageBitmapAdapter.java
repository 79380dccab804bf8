/*
 * Shows a list of BitmapModel items as image cells, each drawing the model's bitmap, or a default
 * picture when the model or its bitmap is missing. Cells are reused through a tagged ViewHolder.
 * When layout params are given to the constructor, every cell's image view gets that same params
 * object, so all thumbnails can be sized alike.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.BitmapModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

public class ImageBitmapAdapter extends BasicAdapter<BitmapModel> {

	/**
	 * Used only to inflate item_imageview.
	 */
	private Context context;

	/**
	 * Null with the two-argument constructor, in which case the image view keeps the size from its
	 * layout.
	 */
	private ViewGroup.LayoutParams params;

	public ImageBitmapAdapter(Context context, List<BitmapModel> list) {
		super(list);
		this.context = context;
	}

	public ImageBitmapAdapter(BaseActivity context, List<BitmapModel> list, ViewGroup.LayoutParams params) {
		super(list);
		this.context = context;
		this.params = params;
	}

	@Override
	public View getBaseView(int position, View view, ViewGroup parent) {
		BitmapModel model = (BitmapModel) this.getItem(position);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			// Inflated with a null root; when the params field is set, it is what sizes the image
			// view.
			view = LayoutInflater.from(context).inflate(
					R.layout.item_imageview, null);
			holder.ivImageView = (SimpleDraweeView) view.findViewById(R.id.iv_item_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if(model != null){
			Bitmap bitmap = model.getBmp();
			if(bitmap != null){
				holder.ivImageView.setImageBitmap(bitmap);
			}else{
				//显示默认图片
				holder.ivImageView.setImageResource(R.drawable.default_200);
			}
		}else{
			//显示默认图片
			holder.ivImageView.setImageResource(R.drawable.default_200);
		}
		// The same params object is applied to every cell, and it is applied again on each bind.
		if (params != null) {
			holder.ivImageView.setLayoutParams(params);
		}

		return view;
	}

	private static class ViewHolder {
		SimpleDraweeView ivImageView;
	}

}
