package com.widget.miaotu.ui.utils.imageloader;

import android.os.Environment;

/**
 * Storage locations for saved images.
 */
public class CommonUtil {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The external storage root when mounted, else the data directory; ends in "/".
	 */
	public static String getRootFilePath() {
		return (hasSDCard() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory()).getAbsolutePath() + "/";
	}
}
