package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.widget.Toast;

import com.widget.miaotu.model.ErrorMdel;

/**
 * Shows a failed request's message.
 */
public class Command {

	/**
	 * Toasts the error's errorContent. A null error (a body that did not parse) or an empty
	 * message shows nothing.
	 */
	public static void errorNoByShowToast(ErrorMdel error, Context context) {
		if (error != null && ValidateHelper.isNotEmptyString(error.getErrorContent())) {
			Toast.makeText(context, error.getErrorContent(), Toast.LENGTH_SHORT).show();
		}
	}
}
