/*
 * Builds pager pages on demand. The pager asks for the page at a position and gets a new PhotoView
 * added to its container; later it passes that same object back to destroyItem to be removed. The
 * page view is itself the key object, so isViewFromObject compares by identity.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.photoview.PhotoView;

import java.util.List;

/**
 * One zoomable page per picture of a picture article. img_path is used as given when it is a
 * full URL, otherwise the image base goes in front.
 */
public class InfoImageBrowserAdapter extends PagerAdapter {
	private BaseActivity activity;
	private List<InformationImage> images;

	public InfoImageBrowserAdapter(BaseActivity activity, List<InformationImage> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of an exception.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(activity);
		InformationImage image = images.get(position);
		// A null entry or empty path still gets a blank page, so page positions stay matched to
		// list indexes.
		if (image != null && ValidateHelper.isNotEmptyString(image.getImg_path())) {
			String path = image.getImg_path();
			// "https" paths also start with "http" and are kept; a relative path such as
			// "image/ab.jpg" is appended to the image base.
			String url = path.startsWith("http") ? path : UserCtl.getUrlPath() + path;
			Glide.with(activity).load(url).error(R.drawable.default_error).into(photoView);
		}
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
