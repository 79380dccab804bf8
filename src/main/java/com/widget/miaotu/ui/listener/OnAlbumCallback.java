/*
 * Receives chosen photo paths, either as a list or as a single path.
 */
package com.widget.miaotu.ui.listener;

import java.util.ArrayList;

public interface OnAlbumCallback {

	public void onPhotoDone(ArrayList<String> paths);

	public void onPhotoDone(String path);
}
