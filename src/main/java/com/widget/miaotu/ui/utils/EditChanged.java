package com.widget.miaotu.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps at most the given number of digits after the decimal point, e.g. 1 for sizes and 2 for
 * prices: "12.345" typed into a price becomes "12.34".
 */
public class EditChanged implements TextWatcher {
	private EditText editText;
	private int decimals;

	public EditChanged(EditText editText, int decimals) {
		this.editText = editText;
		this.decimals = decimals;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		if (dot >= 0 && s.length() - dot - 1 > decimals) {
			s.delete(dot + decimals + 1, s.length());
			editText.setSelection(s.length());
		}
	}
}
