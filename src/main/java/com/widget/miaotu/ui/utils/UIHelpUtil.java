/*
 * Opens a full-screen image pager over a list of pictures, and picks a default company image by
 * app package. JumpImaegPage collects each picture's URL and the on-screen rectangle of every
 * sibling of the tapped view. It passes both to ImagePagerActivity1 through an Intent and starts
 * it with no transition animation, so the context must be an Activity.
 */
package com.widget.miaotu.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.ImagePagerActivity1;

import java.util.ArrayList;
import java.util.List;

public class UIHelpUtil {
	public static synchronized void JumpImaegPage(Context mContext,View view,ArrayList<Picture> mImageUrlList,int position){
			ViewGroup parent = (ViewGroup) view.getParent();
			List<String> imageUrls = new ArrayList<String>();
			for (int i = 0; i < mImageUrlList.size(); i++) {
				imageUrls.add(mImageUrlList.get(i).getT_url());
			}
			// One rectangle is recorded per child of the parent, so bounds[i] belongs to child i,
			// which need not line up with picture i of the list.
			int childCount = parent.getChildCount();// 但前状态一屏显示的imageView的个数
			ArrayList<Rect> bounds = new ArrayList<Rect>();
			for (int i = 0; i < childCount; i++) {
				Rect bound = new Rect();
				View thumView = parent.getChildAt(i);
				// Fills the rectangle with the part of the child that is visible, in window
				// coordinates, for the pager to use as its start position.
				thumView.getGlobalVisibleRect(bound);
				bounds.add(bound);
			}
			Intent intent = new Intent(mContext, ImagePagerActivity1.class);
			// The URLs are copied into an array because the extra is sent as a String[] under
			// "imgUrls".
			String[] temp = new String[imageUrls.size()];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = imageUrls.get(i);
			}
			intent.putExtra("imgUrls", temp);
			intent.putExtra("index", position);
			intent.putExtra("bounds", bounds);
			intent.putExtra("internet", true);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(0, 0);
	
	}
	/**
	 * 根据不同的包名，设置企业默认图图
	 */
	 public static void setCompanyDefaultImageView(Context context ,ImageView iv){  
	     // Any other package name leaves the ImageView unchanged.
	     if(context.getPackageName().equals("com.widget.miaotu")){
	    	 iv.setImageDrawable(context.getResources().getDrawable(R.drawable.company_defaultimage));
	     }else if(context.getPackageName().equals("com.widget.yiliang")){
	    	 iv.setImageDrawable(context.getResources().getDrawable(R.drawable.company_yl_defaultimage));
	     }
	}

}
