package com.widget.miaotu.ui.views;

import android.content.Context;

/**
 * The "logged in elsewhere" dialog. It looks like ExitDialog but cannot be closed by back or an
 * outside touch, so only its buttons end it.
 */
public class ConflictDialog extends ExitDialog {

	public ConflictDialog(Context context) {
		super(context);
	}

	public static class Builder extends ExitDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public ExitDialog create() {
			ExitDialog dialog = super.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
