/*
 * Pages through a fixed set of TextViews as if the list never ended: every page position is
 * wrapped onto the list with a modulo, and a click on a page reports its wrapped index to the
 * IndustyOnItemListener.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.IndustyOnItemListener;

import java.util.ArrayList;

public class IndustyPagerAdapter extends PagerAdapter {
	private ArrayList<TextView> listView;
	private BaseActivity activity;
	private IndustyOnItemListener listener;

	public IndustyPagerAdapter(BaseActivity activity,
			ArrayList<TextView> listView, IndustyOnItemListener listener) {
		this.listView = listView;
		this.activity = activity;
		this.listener = listener;
	}

	// 当前页卡数
	@Override
	public int getCount() {
		// A huge count lets the user keep swiping; the real index is always position %
		// listView.size(), so the list must not be empty or the modulo throws.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(listView.get(position % listView.size()));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// With three views, position 7 maps to 7 % 3 = 1, so the second TextView serves that page.
		TextView view = listView.get(position % listView.size());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnIndustyItemClick(position % listView.size());
			}
		});
		// The same TextView can be requested for a new position while still attached for another,
		// and a view that has a parent cannot be added again, so it is detached first.
		container.removeView(view);
		container.addView(view);
		return view;
	}
}
