/*
 * Shows a grid of picked images. Each new row inflates item_gridview_image and caches its
 * SimpleDraweeView in a ViewHolder tag, and every bind sets the model's bitmap directly. The
 * constructor also computes a cell width from the screen metrics.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.BitmapModel;

import java.util.List;

public class PublishAdapter extends BasicAdapter<BitmapModel> {
	
	private List<BitmapModel> list = null;
	private int width;
	private Activity activity;
	
	public PublishAdapter(Activity activity,List<BitmapModel> list) {
		super(list);
		this.activity = activity;
		this.list = list;
		// Needs the activity to be assigned first, because getWidth reads its window manager.
		getWidth();
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup arg2) {
		BitmapModel model = (BitmapModel) getItem(position);
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_image, null);
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_gridview_add_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The bitmap is set as is, with no URL loading or resizing.
		Bitmap bmp = model.getBmp();
		holder.imageView.setImageBitmap(bmp);
		return convertView;
	}
	
	
	private void getWidth(){
		DisplayMetrics mewtrice = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(mewtrice);
		// Quarter of the screen width after 80 pixels are taken off, using integer division. For
		// example, widthPixels 1080 gives (1080-80)/4 = 250, and 1081 also gives 250.
		width = (mewtrice.widthPixels - 80)/4;
	}

	
	private static class ViewHolder{
		SimpleDraweeView imageView;
	}
}
