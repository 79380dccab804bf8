/*
 * Builds a dialog from the dialog_exit layout. Builder collects the title, the message and each
 * button's text and listener. create() inflates the layout and has bindViews fill it, so values
 * set after create() have no effect. Empty texts hide their views, and the divider between the
 * buttons shows only when both are visible.
 */
package com.widget.miaotu.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * Confirm dialog with a title, a message and up to two buttons, built through Builder. A button
 * without a listener just closes the dialog.
 */
public class ExitDialog extends Dialog {

	public ExitDialog(Context context) {
		super(context);
	}

	public ExitDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the values until create(); a null or empty text leaves its view hidden.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog with the Dialog style and a freshly inflated layout, so
		 * one Builder can create several independent dialogs.
		 */
		public ExitDialog create() {
			ExitDialog dialog = new ExitDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
			bindViews(dialog, layout, title, message, positiveButtonText, positiveButtonClickListener,
					negativeButtonText, negativeButtonClickListener);
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * Fills dialog_exit: hides the title, the message or a button whose text is empty, and wires
	 * each button to its listener (or to dismiss when it has none).
	 */
	private static void bindViews(final Dialog dialog, View layout, String title, String message,
			String positiveText, final OnClickListener positiveListener,
			String negativeText, final OnClickListener negativeListener) {
		TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
		TextView tvMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
		Button btnPositive = (Button) layout.findViewById(R.id.btn_dialog_positive);
		Button btnNegative = (Button) layout.findViewById(R.id.btn_dialog_negative);
		setTextOrHide(tvTitle, title);
		setTextOrHide(tvMessage, message);
		setTextOrHide(btnPositive, positiveText);
		setTextOrHide(btnNegative, negativeText);
		// The divider only separates two visible buttons; with one or none it is removed so no
		// stray line remains.
		if (btnPositive.getVisibility() != View.VISIBLE || btnNegative.getVisibility() != View.VISIBLE) {
			layout.findViewById(R.id.v_dialog_divider).setVisibility(View.GONE);
		}
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener that is present gets the dialog and BUTTON_POSITIVE, but the dialog
				// is not dismissed here, so the listener must close it itself if needed.
				if (positiveListener != null) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				} else {
					dialog.dismiss();
				}
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the positive button: a listener replaces the default dismiss and
				// receives BUTTON_NEGATIVE.
				if (negativeListener != null) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	private static void setTextOrHide(TextView view, String text) {
		// Null and "" both count as empty. GONE rather than INVISIBLE frees the space, so a dialog
		// with no title collapses upward.
		if (text == null || text.length() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}
}
