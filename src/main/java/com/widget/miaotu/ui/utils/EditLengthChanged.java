/*
 * Meant to be added to the same EditText it was built with. afterTextChanged trims any excess and
 * moves the cursor to the end.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Cuts the text to maxLength characters and says so.
 */
public class EditLengthChanged implements TextWatcher {
	private Context context;
	private EditText editText;
	private int maxLength;

	public EditLengthChanged(Context context, EditText editText, int maxLength) {
		this.context = context;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The delete fires the watcher again; that pass sees exactly maxLength and stops, so there
		// is one toast. For example, pasting 14 characters with maxLength 10 keeps the first 10.
		if (s.length() > maxLength) {
			s.delete(maxLength, s.length());
			editText.setSelection(s.length());
			Toast.makeText(context, "最多只能输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
		}
	}
}
