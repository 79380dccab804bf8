package com.widget.miaotu.libray.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Screen touch helpers.
 */
public class ScreenUtils {

	/**
	 * True when the focused view is an EditText and the touch falls outside it, so the keyboard
	 * should be hidden.
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = new int[2];
			v.getLocationInWindow(location);
			return !(event.getX() > location[0] && event.getX() < location[0] + v.getWidth()
					&& event.getY() > location[1] && event.getY() < location[1] + v.getHeight());
		}
		return false;
	}
}
