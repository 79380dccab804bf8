/*
 * AutoCompleteTextView whose three constructors each end by storing the system InputMethodManager
 * in a field, so it is ready as soon as construction finishes.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class IAutoCompleteTextView extends AutoCompleteTextView {

	private InputMethodManager inputManager;

	public IAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IAutoCompleteTextView(Context context) {
		super(context);
		init();
	}

	public IAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// getContext() is usable here because each super constructor has already stored the
		// context.
		inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
