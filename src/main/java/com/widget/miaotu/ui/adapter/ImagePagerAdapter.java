/*
 * Feeds a ViewPager with full-size images, each page a new SimpleDraweeView that finishes the
 * activity when tapped. The constructor sets one of two modes. Bitmap mode draws BitmapModel
 * bitmaps directly, while picture mode loads each Picture's URL through the activity's loadImage,
 * adding the UserCtl server path first when tag is "internet". In picture mode the page count
 * comes from listView, so listUrl must have at least as many entries as listView.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.widget.miaotu.model.BitmapModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private BaseActivity activity;
	private List<View> listView;
	private List<BitmapModel> bitmapModels;
	private List<Picture> listUrl;
	private int w;
	/**
	 * False with the URL constructor, which selects picture mode.
	 */
	private boolean isBitmaps;

	/**
	 * Controls how a picture URL is resolved, and only the exact value "internet" adds the server
	 * path. The bitmap constructor leaves it null, but the bitmap branch never reads it.
	 */
	String tag;
	public ImagePagerAdapter(BaseActivity act, List<View> list, List<Picture> url, String tag) {
		this.listView = list;
		this.listUrl = url;
		this.activity = act;
		this.tag = tag;
	}

	public ImagePagerAdapter(BaseActivity act, List<View> list, List<BitmapModel> url, boolean isBitmaps) {
		this.listView = list;
		this.bitmapModels = url;
		this.activity = act;
		this.isBitmaps = isBitmaps;
	}

	@Override
	public int getCount() {
		// In bitmap mode the count is one less than the model list; for example, four models give
		// three pages, so the last model gets no page.
		return isBitmaps ? bitmapModels.size() -1 : listView.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// remove the page view created in instantiateItem
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is built for each page instead of being taken from listView, which in picture
		// mode only supplies the count.
		SimpleDraweeView view = new SimpleDraweeView(activity);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		if (isBitmaps) {
			view.setImageBitmap(bitmapModels.get(position).getBmp());
			container.removeView(view);
			container.addView(view);
		} else {
			Picture picture = listUrl.get(position);
			// A null picture or an empty URL still adds the blank view, so the page exists but
			// shows nothing.
			if (picture != null) {
				String image_url = picture.getT_url();
				if (ValidateHelper.isNotEmptyString(image_url)) {
					// tag must be non-null here, and only the picture-mode constructor sets it.
					if(tag.equals("internet")){
						YLog.E("UserCtl.getUrlPath() + imageUrl="+ UserCtl.getUrlPath() + image_url);
						// A relative URL is joined to the server path; for example, a t_url of
						// "a.jpg" becomes UserCtl.getUrlPath() followed by "a.jpg".
						activity.loadImage(view,UserCtl.getUrlPath() + image_url, false);
					}else{
						activity.loadImage(view,image_url, false);
					}

				}
			}
			container.removeView(view);
			container.addView(view);
		}
		return view;
	}
	
	/**
	 * Returns the raw t_url without the server path. It reads listUrl, so on a bitmap-mode
	 * adapter, where listUrl is null, it throws.
	 */
	public String getPic(int position) {
		return listUrl.get(position).getT_url();
	}
}
