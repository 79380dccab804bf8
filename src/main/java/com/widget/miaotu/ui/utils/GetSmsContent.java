package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered on content://sms/: when a message arrives, the first 4 to 6 digit number in the
 * newest inbox message is put into the code field. Without the SMS permission nothing is filled.
 */
public class GetSmsContent extends ContentObserver {
	private Context context;
	private EditText editText;

	public GetSmsContent(Context context, Handler handler, EditText editText) {
		super(handler);
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		try {
			Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[]{"body"}, null, null, "date desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(cursor.getString(0));
					if (matcher.find()) {
						editText.setText(matcher.group());
						editText.setSelection(editText.length());
					}
				}
				cursor.close();
			}
		} catch (SecurityException e) {
			YLog.E("GetSmsContent", "" + e.getMessage());
		}
	}
}
