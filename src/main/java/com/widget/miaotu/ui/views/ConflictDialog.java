package com.widget.miaotu.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.miaotu.workframe.R;

/**
 * The "logged in elsewhere" dialog. It looks like ExitDialog but cannot be closed by back or an
 * outside touch, so only its buttons end it.
 */
public class ConflictDialog extends Dialog {

	public ConflictDialog(Context context) {
		super(context);
	}

	public ConflictDialog(Context context, int theme) {
		super(context, theme);
	}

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

		public ConflictDialog create() {
			ConflictDialog dialog = new ConflictDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
			ExitDialog.bindViews(dialog, layout, title, message, positiveButtonText, positiveButtonClickListener,
					negativeButtonText, negativeButtonClickListener);
			dialog.setContentView(layout);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
