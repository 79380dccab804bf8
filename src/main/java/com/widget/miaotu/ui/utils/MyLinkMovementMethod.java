package com.widget.miaotu.ui.utils;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * The shared movement method that makes the links of a text view clickable.
 */
public class MyLinkMovementMethod extends LinkMovementMethod {
	private static MyLinkMovementMethod instance;

	public static MovementMethod getInstance() {
		if (instance == null) {
			instance = new MyLinkMovementMethod();
		}
		return instance;
	}
}
