/*
 * Robolectric test of the first-launch flow: the splash screen shows its intro pages, the enter
 * button on the last page starts Home, and a later launch goes through GuideActivity, which starts
 * Home and finishes. Started activities are only recorded, so each next screen is built by hand
 * from the intent taken off the previous activity's shadow.
 */
package com.widget.miaotu.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.GuideActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.SplashActivity;
import com.widget.miaotu.ui.control.UserCtl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() {
		// Runs once before every test in the class, so all tests share whatever Support.server
		// sets up.
		Support.server();
	}

	@Test
	public void freshInstallShowsFirstRunPagesThenHome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Setting up the splash screen is expected to have already cleared the first-run flag
		// while its intro pages still show.
		assertFalse(UserCtl.getInstance().isFirst());
		assertTrue(Support.screen(splash).contains("苗木供求一手掌握"));
		// The intro ViewPager is taken as the first child of rl_root_base.
		ViewPager pager = (ViewPager) ((ViewGroup) splash.findViewById(R.id.rl_root_base)).getChildAt(0);
		// Index 2 is the last intro page; passing false skips the scroll animation so the page is
		// current at once.
		pager.setCurrentItem(2, false);
		Support.settle(100);
		ArrayList<View> buttons = new ArrayList<View>();
		pager.findViewsWithText(buttons, "开启苗木市场之途", View.FIND_VIEWS_WITH_TEXT);
		View enter = null;
		// The search can return matches from every page, so only a view that is shown counts; if
		// several are shown, the last one wins.
		for (View button : buttons) {
			if (button.isShown()) {
				enter = button;
			}
		}
		assertNotNull("the last page shows the enter button", enter);
		enter.performClick();
		// Robolectric records the started intent without launching anything, so Home is built from
		// that intent below.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		assertNotNull(home.get().findViewById(R.id.rb_home_home));

		// a later launch goes through GuideActivity home, which leaves nothing blank below home
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The second splash screen's started intent is the one that opens GuideActivity.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide finishes itself after starting Home.
		assertTrue(guide.isFinishing());
	}
}
