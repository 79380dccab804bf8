/*
 * Groups a named list of ImageItem entries with a count field.
 */
package com.widget.miaotu.album;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
