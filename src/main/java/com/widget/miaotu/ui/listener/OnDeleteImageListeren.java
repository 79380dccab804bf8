/*
 * Single callback carrying the list position of the image to remove.
 */
package com.widget.miaotu.ui.listener;

/** 删除图片 回调 */
public interface OnDeleteImageListeren {
	public abstract void deleteImage(int position);
}
