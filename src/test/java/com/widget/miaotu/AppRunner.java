package com.widget.miaotu;

import android.app.Activity;
import android.content.Intent;

import com.miaotu.workframe.R;
import com.widget.miaotu.jobs.Support;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user starts it, under Robolectric, against the backend replacement, and
 * prints what each screen shows, on a tall screen so that a whole feed is laid out. Not a test:
 * README says how to run it.
 *   -Dlogin=PHONE/PASSWORD   log in first, through LoginActivity
 *   -Dscreen=CLASS           open this activity (a class name under ui.activity) after home
 *   -Dlog=true               print the app's log too
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppRunner {

	@Test
	public void run() {
		if (Boolean.getBoolean("log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		Support.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print("first-run page", splash);
		splash.findViewById(R.id.btn_begin).performClick();
		Intent home = shadowOf(splash).getNextStartedActivity();
		String login = System.getProperty("login", "");
		if (login.contains("/")) {
			Support.login(login.substring(0, login.indexOf('/')), login.substring(login.indexOf('/') + 1));
		}
		HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		Support.settle(3000);
		print("home", homeActivity);
		String screen = System.getProperty("screen", "");
		if (!screen.isEmpty()) {
			try {
				Class<?> cls = Class.forName(screen.contains(".") ? screen : "com.widget.miaotu.ui.activity." + screen);
				Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), new Intent()).setup().get();
				Support.settle(3000);
				print(screen, activity);
			} catch (ClassNotFoundException e) {
				System.out.println("no such screen: " + screen);
			}
		}
	}

	private static void print(String title, Activity activity) {
		System.out.println("===== " + title + " (" + activity.getClass().getSimpleName() + ") =====");
		System.out.println(Support.screen(activity));
	}
}
