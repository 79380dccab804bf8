/*
 * Builds banner image views and loads an image into a SimpleDraweeView from a URL or a local path.
 * getImageView inflates the banner layout and hands it to loadImage.
 */
package com.widget.miaotu.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;

@SuppressLint("InflateParams")
public class ViewFactory {
  
 public static SimpleDraweeView getImageView(Context context, String url)
 {
  SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
  loadImage(imageView, url);
  return imageView;
 }
 
 public static void loadImage(SimpleDraweeView iv, String url)
 {
  // An empty URL or a null view returns without touching the view.
  boolean net_URL = ValidateHelper.isEmptyString(url);
  if (net_URL)
  {
   return;
  }
  if (iv == null)
  {
   return;
  }
  
  if (!url.contains("://") && (url.contains("storage") || url.contains("emulated") || url.contains("DCIM"))){// local file paths need the file scheme
	  url="file:"+url;
  }
  YLog.E("ldg", url);
  Uri uri = Uri.parse(url);
  iv.setImageURI(uri);
 }
}
