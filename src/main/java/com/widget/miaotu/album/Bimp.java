/*
 * Keeps one shared picture selection in static lists and turns it into BitmapModel objects. It
 * also decodes image files at a reduced size. All state is static, so every caller sees the same
 * lists until reset empties them.
 */
package com.widget.miaotu.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.widget.miaotu.model.BitmapModel;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp 
{
	public static int max = 0;
	
	public static List<ImageItem> selectBitmap = new ArrayList<ImageItem>();
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();   //结果数据	
	
	/**
	 * Reads the file twice. A bounds-only pass gets the size, then the loop finds the smallest
	 * power of two that brings both sides to 1000 pixels or less, and the file is decoded at that
	 * sample size. Example: 3000x2000 is still 1500 wide at i=1, so i=2 and inSampleSize is 4.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException 
	{
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) 
		{
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) 
			{
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}
	
	/**
	 * Falls back to the thumbnail path when the image path is empty; only tempSelectBitmap is
	 * cleared, selectBitmap is kept.
	 */
	public static List<BitmapModel> getSelectedBitmaps()
	{
		List<BitmapModel> dataList = new ArrayList<BitmapModel>();
		for (int i = 0; i < selectBitmap.size(); i++) {
			BitmapModel model = new BitmapModel();
			model.setBmp(selectBitmap.get(i).getBitmap());
			String path = selectBitmap.get(i).getImagePath();
			if(ValidateHelper.isEmptyString(path)){
				path = selectBitmap.get(i).getThumbnailPath();
			}
			model.setUrl(path);
			dataList.add(model );
		}
		tempSelectBitmap.clear();
		return dataList;
	}
	
	public static void reset()
	{
		max = 0;
		selectBitmap.clear();
		tempSelectBitmap.clear();
	}

	public static void remove(int position)
	{
		// Does nothing when the list is empty or the position is at or past its end.
		if(!ValidateHelper.isNotEmptyCollection(selectBitmap) || position >= selectBitmap.size()){
			return;
		}
		selectBitmap.remove(position);
	}
}
