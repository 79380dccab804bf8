/*
 * Feeds a ViewPager with PhotoView pages built on demand: instantiateItem creates the view, starts
 * a Glide load and adds the view to the container, and destroyItem removes it. The page view
 * itself is the key object, which isViewFromObject matches by identity.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.photoview.PhotoView;
import com.widget.miaotu.ui.views.photoview.PhotoViewAttacher;

import java.util.List;

/**
 * One zoomable page per picture. With tag "internet" t_url is a server path and gets the image
 * base in front; otherwise it is a local file path. A tap on a photo closes the screen.
 */
public class ImageBrowserAdapter extends PagerAdapter {
	private BaseActivity activity;
	private List<Picture> pictures;
	private String tag;

	public ImageBrowserAdapter(BaseActivity activity, List<Picture> pictures, String tag) {
		this.activity = activity;
		this.pictures = pictures;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(activity);
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				activity.finish();
			}
		});
		Picture picture = pictures.get(position);
		// A null picture or a path that fails the check gets a blank page with no load started; a
		// failed load shows the default error image.
		if (picture != null && ValidateHelper.isNotEmptyString(picture.getT_url())) {
			String url = "internet".equals(tag) ? UserCtl.getUrlPath() + picture.getT_url() : picture.getT_url();
			Glide.with(activity).load(url).error(R.drawable.default_error).into(photoView);
		}
		// The view must be in the container before it is returned, since the pager later finds it
		// through isViewFromObject.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
