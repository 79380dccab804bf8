/*
 * Decides at launch whether to show the first-run pages: on later runs it starts GuideActivity and
 * finishes, otherwise it clears the first-run flag and builds a three-page ViewPager in code. A
 * scroll listener passes the swipe fraction to the two pages on either side, so they scale in step
 * with the finger.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.views.Splash1Layout;

/**
 * The launcher. On the first run it shows the three first-run pages, whose last button enters the
 * app; afterwards it hands on to GuideActivity, which routes home.
 */
public class SplashActivity extends BaseActivity {

	private final Splash1Layout[] pages = {new Splash1Layout(1), new Splash1Layout(2), new Splash1Layout(3)};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		// Only a fresh launch redirects; a recreated screen keeps showing the pages even though
		// the flag is already cleared.
		if (savedInstanceState == null && !UserCtl.getInstance().isFirst()) {
			startActivity(new Intent(this, GuideActivity.class));
			finish();
			return;
		}
		UserCtl.getInstance().setFirst(false);
		ViewPager pager = new ViewPager(this);
		// A pager built in code needs an id, because the fragment adapter attaches its pages to
		// that container.
		pager.setId(View.generateViewId());
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (position == 0) {
					pages[0].scaleFirst(positionOffset);
					pages[1].scaleSecondIn(positionOffset);
				} else if (position == 1) {
					pages[1].scaleSecondOut(positionOffset);
					pages[2].scaleThirdIn(positionOffset);
				}
			}
		});
		setBaseContentView(pager);
	}
}
