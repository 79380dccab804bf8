package com.widget.miaotu.jobs;

import android.content.Intent;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.SplashActivity;
import com.widget.miaotu.ui.control.UserCtl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	@Test
	public void freshInstallShowsFirstRunPagesThenHome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(UserCtl.getInstance().isFirst());
		Button enter = (Button) splash.findViewById(R.id.btn_begin);
		assertNotNull(enter);
		enter.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		assertNotNull(home.get().findViewById(R.id.rb_home_home));
	}
}
