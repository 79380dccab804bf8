/*
 * Builds a route-choice dialog with two tappable entries: the Builder stores two click listeners,
 * and create inflates dialog_map_route into an ExitDialog and ties each entry to its listener.
 */
package com.widget.miaotu.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;

public class MapGpsDialog extends Dialog {

	public MapGpsDialog(Context context) {
		super(context);
	}

	public MapGpsDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Either listener may stay null; create then leaves that entry without a click handler.
		 */
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the listener for the Baidu route entry
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(
				OnClickListener listener) {
			positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the listener for the Gaode route entry
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(
				OnClickListener listener) {
			negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ExitDialog create() {
			// Each call builds a new dialog with the Dialog style and a freshly inflated layout.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ExitDialog dialog = new ExitDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_map_route, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView tvBaidu = ((TextView) layout
					.findViewById(R.id.tv_map_route_baidu));
			if (positiveButtonClickListener != null) {
				// Tapping the first entry calls the positive listener with the dialog itself and
				// BUTTON_POSITIVE, so the listener can dismiss it.
				tvBaidu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			TextView tvGaode = ((TextView) layout
					.findViewById(R.id.tv_map_route_gaode));
			if (negativeButtonClickListener != null) {
				// The second entry reports BUTTON_NEGATIVE in the same way.
				tvGaode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						negativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
