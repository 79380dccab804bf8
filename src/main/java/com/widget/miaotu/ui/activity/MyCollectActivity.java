/*
 * Shows the user's collected items on three swipeable tabs (supply, wanted and topics), each
 * backed by its own fragment. The ViewPager is linked to the tab strip, which takes its labels
 * from listTitle through the adapter's getPageTitle. The adapter creates each fragment on first
 * request and keeps it in a field, so later calls for the same position return the same instance.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.MyBuyCollectFragment;
import com.widget.miaotu.ui.fragment.MySellCollectFragment;
import com.widget.miaotu.ui.fragment.MyTopicCollectFragment;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

public class MyCollectActivity extends BaseActivity {

	private PagerSlidingTabStrip collectTabs;

	private ViewPager viewPager;

	private MySellCollectFragment sellMiaoFragment;

	private MyBuyCollectFragment buyMiaoFragment;

	private MyTopicCollectFragment topicFragment;
	
	private BaseActivity activity;

	/**
	 * Its size sets the page count, and its order must match the cases in getItem.
	 */
	private List<String> listTitle = Arrays.asList("供应", "求购", "话题");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(com.miaotu.workframe.R.layout.act_my_collect);
		setBackButton();
		setTopicName("我的收藏");

		initView();
	}

	public void initView() {
		collectTabs = (PagerSlidingTabStrip) findViewById(com.miaotu.workframe.R.id.collect_tabs);
		viewPager = (ViewPager) findViewById(com.miaotu.workframe.R.id.viewPager_collect);
		// A limit of 2 keeps both other pages alive next to the current one, so all three tabs
		// stay loaded.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);

		collectTabs.setViewPager(viewPager);

	}

	class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			BaseFragment tempFm = null;
			// Each first creation gets a bundle with one key and value for its tab type. A
			// position outside 0 to 2 would return null, but getCount limits positions to the
			// three titles.
			switch (position) {
			case 0:
				if (sellMiaoFragment == null) {
					sellMiaoFragment = new MySellCollectFragment();
					bundle.putString("sell","sellcollect");
					sellMiaoFragment.setArguments(bundle);
				}
				tempFm = sellMiaoFragment;
				break;
			case 1:
				if (buyMiaoFragment == null) {
					buyMiaoFragment = new MyBuyCollectFragment();
					bundle.putString("buy","buycollect");
					buyMiaoFragment.setArguments(bundle);
				}
				tempFm = buyMiaoFragment;
				break;
			case 2:
				if (topicFragment == null) {
					topicFragment = new MyTopicCollectFragment();
					bundle.putString("topic","topiccollect");
					topicFragment.setArguments(bundle);
				}
				tempFm = topicFragment;
				break;
			}
			return tempFm;

		}

		@Override
		public int getCount() {
			return listTitle.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listTitle.get(position);
		}

	}

}
