package com.widget.miaotu.album;

import android.content.Context;

import java.io.File;

/**
 * Files of the app.
 */
public class FileUtils {

	/**
	 * The named file in the app's cache directory (not created here).
	 */
	public static File getAppCacheDir(Context context, String fileName) {
		return new File(context.getCacheDir(), fileName);
	}
}
