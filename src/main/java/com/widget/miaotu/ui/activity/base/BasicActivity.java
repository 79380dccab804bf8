package com.widget.miaotu.ui.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.Picture;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * What every screen shares below BaseActivity: toasts, the loading and hint dialogs, starting
 * screens, reading intent values, images, the keyboard and the photo picker.
 */
public class BasicActivity extends AppCompatActivity {

	private static final int REQUEST_TAKE_PHOTO = 4321;
	/** True while a hint from showHintLoading is on screen. */
	public boolean isHintShow;
	private ProgressDialog loadingDialog;
	private ProgressDialog hintDialog;
	private Handler handler = new Handler();
	private int hintSeq;
	private OnAlbumCallback albumCallback;
	private int photoMaxNum = 1;
	private ArrayList<Picture> photoChosen;

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLoading(String text) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(text);
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Shows a short hint that closes by itself; isHintShow is true meanwhile. isSuccess only
	 * tells a done action from a refused one.
	 */
	public void showHintLoading(String text, boolean isSuccess) {
		dismissLoading();
		if (hintDialog == null) {
			hintDialog = new ProgressDialog(this);
			hintDialog.setIndeterminate(false);
			hintDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		hintDialog.setMessage(text);
		if (!isFinishing()) {
			hintDialog.show();
		}
		isHintShow = true;
		final int seq = ++hintSeq;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (seq != hintSeq) {
					return;
				}
				if (hintDialog != null && hintDialog.isShowing()) {
					hintDialog.dismiss();
				}
				isHintShow = false;
			}
		}, 1500);
	}

	/**
	 * Shows the hint, then closes the given screen when it is gone.
	 */
	public void showHintLoadingAnd(String text, android.app.Activity activity) {
		showHintLoading(text, true, activity);
	}

	public void showHintLoading(String text, boolean isSuccess, final android.app.Activity activity) {
		showHintLoading(text, isSuccess);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		}, 1500);
	}

	public void showHintToast(String text, boolean isSuccess) {
		showToast(text);
	}

	/**
	 * Colours the status bar, so that a popup over the screen blends with it.
	 */
	public void staImmersiveLayout(android.app.Activity activity, int colorRes) {
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
	}

	public int getStatusHeight(android.app.Activity activity) {
		return getAndroidDimen(activity, "status_bar_height");
	}

	public boolean checkDeviceHasNavigationBar(android.app.Activity activity) {
		int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && activity.getResources().getBoolean(id);
	}

	public int getNavigationBarHeight(android.app.Activity activity) {
		return getAndroidDimen(activity, "navigation_bar_height");
	}

	private int getAndroidDimen(android.app.Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public void showKeyBorad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	public void startActivityByClass(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void startActivityByClass(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public Serializable getValue4Intent(String key) {
		return getIntent().getSerializableExtra(key);
	}

	/**
	 * A SimpleDraweeView takes the URI; any other ImageView goes through Glide. isHead asks for a
	 * head image, which crops to the centre.
	 */
	public void loadImage(ImageView imageView, String url, boolean isHead) {
		if (imageView == null || url == null) {
			return;
		}
		if (imageView instanceof SimpleDraweeView) {
			imageView.setImageURI(Uri.parse(url));
		} else if (isHead) {
			Glide.with(this).load(url).centerCrop().into(imageView);
		} else {
			Glide.with(this).load(url).into(imageView);
		}
	}

	public void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public int getWindowWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getWindowHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Picks one photo (a head image when isHead) from the gallery; the callback gets it.
	 */
	public void showTakePhoto(boolean isHead, ArrayList<Picture> pictures, OnAlbumCallback callback) {
		showTakePhoto(1, pictures, callback);
	}

	public void showTakePhoto(int maxNum, boolean isCrop, boolean isCamera, boolean isAlbum,
			boolean isHead, ArrayList<Picture> pictures, OnAlbumCallback callback) {
		showTakePhoto(maxNum, pictures, callback);
	}

	/**
	 * Opens the system picker for up to maxNum photos. Each picked photo is copied to this app's
	 * cache and handed to the callback as a Picture whose t_url is the local path, as the post
	 * screens and ALYploadHelper expect of a photo that is not uploaded yet. The callback gets the
	 * pictures already chosen followed by the new picks, up to maxNum; a pick for a single photo
	 * (maxNum 1) replaces the one chosen before.
	 */
	public void showTakePhoto(int maxNum, ArrayList<Picture> pictures, OnAlbumCallback callback) {
		albumCallback = callback;
		photoMaxNum = maxNum;
		photoChosen = pictures;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_TAKE_PHOTO || resultCode != RESULT_OK || data == null || albumCallback == null) {
			return;
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (data.getClipData() != null) {
			for (int i = 0; i < data.getClipData().getItemCount() && i < photoMaxNum; i++) {
				uris.add(data.getClipData().getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		ArrayList<Picture> pictures = new ArrayList<Picture>();
		if (photoMaxNum > 1 && photoChosen != null) {
			pictures.addAll(photoChosen);
		}
		for (Uri uri : uris) {
			String path = pictures.size() < photoMaxNum ? copyToCache(uri) : null;
			if (path != null) {
				Picture picture = new Picture();
				picture.setT_url(path);
				pictures.add(picture);
			}
		}
		albumCallback.onPhotoDone(pictures);
	}

	private String copyToCache(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment().hashCode() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
