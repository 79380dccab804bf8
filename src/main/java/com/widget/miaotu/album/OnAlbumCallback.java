/*
 * Callback handing a list of Picture objects to its implementer through onPhotoDone.
 */
package com.widget.miaotu.album;

import com.widget.miaotu.model.Picture;

import java.util.ArrayList;

public interface OnAlbumCallback {

	void onPhotoDone(ArrayList<Picture> data);
}
