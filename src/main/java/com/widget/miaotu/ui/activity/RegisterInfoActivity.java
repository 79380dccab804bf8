/*
 * Second step of registration. It takes the User passed under "fromCompleteInfo", asks for a
 * nickname and a head image, uploads the image, registers the user with the image URL, then logs
 * in and opens the home screen. The steps are chained through callbacks. onPhotoDone stores the
 * chosen pictures. The confirm button validates input and starts the upload 500 ms later. Upload
 * success posts completeUserInfo to the handler, and registration success calls initLogin. One
 * loading dialog covers the chain; the failure callbacks and a successful login dismiss it.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener, OnAlbumCallback {

	SimpleDraweeView svPhoto;
	TextView tvNikeName;
	Button btBack;
	Button btSure;
	private User user;
	private Picture uploadImg;
	/**
	 * Stays null until onPhotoDone accepts a list whose first picture has a non-empty t_url.
	 * uploadImg refuses to continue while it is null.
	 */
	private ArrayList<Picture> userImages;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_complete);
		user = (User) getValue4Intent("fromCompleteInfo");
		hideBaseTitleBar();
		initView();
	}

	public void initView() {
		svPhoto = (SimpleDraweeView) findViewById(R.id.sv_register_info_head);
		tvNikeName = (TextView) findViewById(R.id.et_complete_name);
		btBack = (Button) findViewById(R.id.bt_complete_back);
		btSure = (Button) findViewById(R.id.bt_complete_sure);
		svPhoto.setOnClickListener(this);
		btBack.setOnClickListener(this);
		btSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sv_register_info_head) {//修改头像
			showTakePhoto(true, userImages, this);
		} else if (id == R.id.bt_complete_back) {
			finish();
		} else if (id == R.id.bt_complete_sure) {
			if (MethordUtil.isNetworkConnected(RegisterInfoActivity.this)) {
				uploadImg();
			} else {
				showToast("网络连接失败，请检查网络");
			}

		}

	}

	/**
	 * Checks the trimmed nickname first and the image second. A missing value shows a hint and
	 * nothing is uploaded.
	 */
	private void uploadImg() {
		String nikename = tvNikeName.getText().toString().trim();
		if (ValidateHelper.isNotEmptyString(nikename)) {
			user.setNickname(nikename);
			if (userImages != null) {
				showLoading("正在上传...");
				// The upload runs 500 ms later on the handler's thread, after the loading dialog
				// has been shown.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						uploadImage();
					}
				}, 500);
			} else {
				showHintLoading("请选择一张用户头像", false);
			}
		} else {
			showHintLoading("请填写昵称", false);
		}

	}

	public void uploadImage() {
		ALYploadHelper.uploadToALi(userImages, true, new ResponseArrayListener<Picture>() {
			@Override
			public void onSuccess(final ArrayList<Picture> list) {
				// Only the first uploaded picture is used; its t_url becomes the head image URL.
				if (ValidateHelper.isNotEmptyCollection(list)) {
					// A zero delay moves the rest of the chain onto the handler's thread, which is
					// the main thread because the handler is created with the activity.
					handler.postDelayed(new Runnable() {
						public void run() {
							uploadImg = list.get(0);
							completeUserInfo();
						}

					}, 0);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				showHintLoading("上传头像失败！", false);
			}
		});
	}

	private void completeUserInfo() {
		// Both guards are needed because user comes from an intent extra and uploadImg is set only
		// after an upload succeeds.
		if (user != null && uploadImg != null) {
			user.setHeed_image_url(uploadImg.getT_url());
			UserCtl.getInstance().userRegiser(user, new ResponseObjectListener<User>() {

				@Override
				public void onSuccess(User user) {
					if (user != null) {
						initLogin();
					}
				}

				@Override
				public void onFailure(ErrorMdel error) {
					dismissLoading();
					Command.errorNoByShowToast(error,RegisterInfoActivity.this);
				}
			});
		}
	}

	public void initLogin() {
		// Logs in with the same User object, which now holds the phone number, doubly hashed
		// password, nickname and head image URL.
		UserCtl.getInstance().login(user, new ResponseObjectListener<User>() {

			@Override
			public void onSuccess(User user) {
				if (user != null) {
					dismissLoading();
					Intent intent = new Intent();
					YocavaHelper.intentHome(RegisterInfoActivity.this, intent);
					startActivity(intent);
					showHintLoadingAnd("注册成功",RegisterInfoActivity.this);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				Command.errorNoByShowToast(error, RegisterInfoActivity.this);
			}
		});
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> bmps) {
		// A list is kept only if its first picture is non-null with a non-empty t_url. The whole
		// list is kept, but only the first picture is previewed and used after the upload.
		if (ValidateHelper.isNotEmptyCollection(bmps)) {
			Picture bmp = bmps.get(0);
			if (bmp != null) {
				String path = bmp.getT_url();
				YLog.E("PHOTO", bmps.toString());
				if (ValidateHelper.isNotEmptyString(path)) {
					userImages = bmps;
					loadImage(svPhoto, path, true);
				}
			}
		}
	}
}
