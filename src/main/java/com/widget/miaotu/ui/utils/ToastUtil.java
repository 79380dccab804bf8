package com.widget.miaotu.ui.utils;

import android.widget.Toast;

import com.widget.miaotu.MiaoTuAppcation;

/**
 * Toasts through the application context, for code that holds no Context.
 */
public class ToastUtil {

	public static void showLongToast(String text) {
		Toast.makeText(MiaoTuAppcation.getInstance(), text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(String text) {
		Toast.makeText(MiaoTuAppcation.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
