package com.widget.miaotu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Parent of the app's fragments. onFirstUserVisible() runs once, the first time the fragment has
 * its view and is visible to the user: at once for a fragment that is simply added, and on the
 * first page selection for one held by a ViewPager.
 */
public class BaseFragment extends Fragment {

	private boolean isPrepared;
	private boolean isFirstVisible = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		checkFirstVisible();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		checkFirstVisible();
	}

	private void checkFirstVisible() {
		if (isPrepared && isFirstVisible && getUserVisibleHint()) {
			isFirstVisible = false;
			onFirstUserVisible();
		}
	}

	/**
	 * The first time the user sees this fragment: load its data here.
	 */
	public void onFirstUserVisible() {
	}
}
