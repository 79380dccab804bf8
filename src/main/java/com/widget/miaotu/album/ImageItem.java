package com.widget.miaotu.album;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One photo of the album selection: its file, its thumbnail file and its decoded bitmap.
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public transient Bitmap bitmap;
	public boolean isSelected = false;

	public String getImagePath() {
		return imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
