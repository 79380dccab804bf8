package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Uploads picked photos to the image store: an HTTP PUT of the raw bytes to
 * ConfigHelper.get("IP_IMAGE_UPLOAD") + objectName, one photo after another on a worker thread.
 * Each result is a Picture whose t_url is the objectName ("head/..." or "image/..."), which the
 * store serves at UserCtl.getUrlPath() + t_url. The listener is called on the main thread: on
 * success with every picture in the given order, on the first failure with an ErrorMdel whose
 * errorContent says what went wrong.
 */
public class ALYploadHelper {
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Nothing to set up: the store needs no client or credentials.
	 */
	public static void init(Context context) {
	}

	/**
	 * The pictures' t_url are local file paths, as the photo picker gives them.
	 */
	public static void uploadToALi(final List<Picture> pictures, final boolean isHead, final ResponseArrayListener<Picture> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Picture> result = new ArrayList<Picture>();
				try {
					for (Picture picture : pictures) {
						result.add(put(readFile(picture.getT_url()), isHead));
					}
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(error(e));
						}
					});
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(result);
					}
				});
			}
		}).start();
	}

	/**
	 * Uploads the bitmap as a JPEG.
	 */
	public static void uploadToALi(final Bitmap bitmap, final boolean isHead, final ResponseObjectListener<Picture> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				try {
					final Picture picture = put(out.toByteArray(), isHead);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(picture);
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(error(e));
						}
					});
				}
			}
		}).start();
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(new File(path));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	private static Picture put(byte[] data, boolean isHead) throws IOException {
		String objectName = (isHead ? "head/" : "image/") + UUID.randomUUID().toString().replace("-", "") + ".jpg";
		HttpURLConnection conn = (HttpURLConnection) new URL(ConfigHelper.get("IP_IMAGE_UPLOAD") + objectName).openConnection();
		conn.setRequestMethod("PUT");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "image/jpeg");
		int code;
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			code = conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
		if (code / 100 != 2) {
			throw new IOException("upload of " + objectName + " answered " + code);
		}
		Picture picture = new Picture();
		picture.setT_url(objectName);
		return picture;
	}

	private static ErrorMdel error(IOException e) {
		ErrorMdel error = new ErrorMdel();
		error.setErrorNo(-1);
		error.setErrorContent("图片上传失败");
		YLog.E("ALYploadHelper", "" + e.getMessage());
		return error;
	}
}
