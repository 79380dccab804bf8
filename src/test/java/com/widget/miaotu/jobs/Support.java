package com.widget.miaotu.jobs;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the backend replacement on the port the app's settings name, waiting
 * for the app's network answers on the main looper, logging in through LoginActivity, and
 * printing what a screen shows.
 */
public class Support {

	private static BackendServer server;

	public static synchronized BackendServer server() {
		if (server == null) {
			server = BackendServer.start(Integer.getInteger("backend.port", BackendServer.DEFAULT_PORT));
		}
		return server;
	}

	/** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
	public static boolean waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				if (condition.call()) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs one request of the app's controllers and returns its answer. */
	public static Object await(Consumer<ResponseObjectListener> request) {
		AtomicReference<Object> result = new AtomicReference<>();
		request.accept(new ResponseObjectListener() {
			public void onSuccess(Object o) { result.set(o); }

			public void onFailure(ErrorMdel error) { result.set(error); }
		});
		assertTrue(Support.waitFor(() -> result.get() != null));
		assertFalse(result.get() instanceof ErrorMdel);
		return result.get();
	}

	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Logs in as a user types it into LoginActivity; a user logged in before is switched. */
	public static void login(String phone, String password) {
		server();
		UserCtl.getInstance().setLogin(false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_act_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_act_login_pass)).setText(password);
		login.findViewById(R.id.bt_act_login).performClick();
		if (!waitFor(() -> UserCtl.getInstance().isLogin())) {
			throw new AssertionError("login failed for " + phone);
		}
	}

	/** The texts, hints and buttons a screen shows, one a line, as a user reads them. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder();
		dump(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** What one view and its children show. */
	public static String screen(View view) {
		StringBuilder out = new StringBuilder();
		dump(view, out);
		return out.toString();
	}

	private static void dump(View view, StringBuilder out) {
		if (Boolean.getBoolean("tree")) {
			out.append("<").append(view.getClass().getSimpleName()).append(" ").append(view.getWidth()).append("x").append(view.getHeight()).append(" vis=").append(view.getVisibility()).append(">\n");
		}
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			out.append("[input] ").append(edit.getText().length() > 0 ? edit.getText() : "(" + edit.getHint() + ")").append('\n');
		} else if (view instanceof Button) {
			out.append("[button] ").append(((Button) view).getText()).append('\n');
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ImageButton && view.getContentDescription() != null) {
			out.append("[button] ").append(view.getContentDescription()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), out);
			}
		}
	}
}
