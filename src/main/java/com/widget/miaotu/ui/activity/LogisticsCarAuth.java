/*
 * Lets the user pick one photo for each of four slots (head image, identity, driving licence, car
 * image) and shows the chosen photo in that slot's view. A tap in onClick stores the slot index 0
 * to 3 in currentSelectImg and calls showTakePhoto with that slot's current list and this activity
 * as the OnAlbumCallback. When onPhotoDone fires, it reads the same index to keep the returned
 * list in the matching field, and fillResultImg reads it again to pick the view. The index must
 * therefore stay unchanged between the tap and the callback.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

/**
 * 车辆认证
 */
public class LogisticsCarAuth extends BaseActivity implements View.OnClickListener, OnAlbumCallback {
	TextView tvCarNumber, tvCarType, tvCarLong, tvCarWeight, tvUserName, tvBusiness;
	SimpleDraweeView ivUserImg, ivIdentity, ivDriving, ivCarImg;
	/**
	 * Slot chosen by the last tap: 0 head image, 1 identity, 2 driving licence, 3 car image.
	 * Because it is static, one value is shared by every instance of this class.
	 */
	private static int currentSelectImg = 0;
	/**
	 * Latest list returned for each slot; each one stays null until its first onPhotoDone.
	 */
	private ArrayList<Picture> UserImgArray, identityArray, drivingArray, carImgArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		// The layout has to be set before initView, since its findViewById calls look in this
		// layout.
		setBaseContentView(R.layout.act_car_auth);
		setBackButton();
		setTopicName("车辆认证");
		initView();
	}

	private void initView() {
		tvCarNumber = (TextView) findViewById(R.id.tv_logistics_auth_carnum);
		tvCarType = (TextView) findViewById(R.id.tv_logistics_auth_carType);
		tvCarLong = (TextView) findViewById(R.id.tv_logistics_auth_carLong);
		tvCarWeight = (TextView) findViewById(R.id.tv_logistics_auth_carWeight);
		tvUserName = (TextView) findViewById(R.id.tv_logistics_auth_carName);
		tvBusiness = (TextView) findViewById(R.id.tv_logistics_auth_business);
		ivUserImg = (SimpleDraweeView) findViewById(R.id.tv_logistics_auth_userHeadImg);
		ivIdentity = (SimpleDraweeView) findViewById(R.id.tv_logistics_auth_identity);
		ivDriving = (SimpleDraweeView) findViewById(R.id.tv_logistics_auth_driving_license);
		ivCarImg = (SimpleDraweeView) findViewById(R.id.tv_logistics_auth_CarHeadImg);
		ivUserImg.setOnClickListener(this);
		ivIdentity.setOnClickListener(this);
		ivDriving.setOnClickListener(this);
		ivCarImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tv_logistics_auth_userHeadImg) {
			currentSelectImg = 0;
			// 头像
			showTakePhoto(false, UserImgArray, this);
		} else if (i == R.id.tv_logistics_auth_identity) {
			currentSelectImg = 1;
			showTakePhoto(false, identityArray, this);
		} else if (i == R.id.tv_logistics_auth_driving_license) {
			currentSelectImg = 2;
			showTakePhoto(false, drivingArray, this);
		} else if (i == R.id.tv_logistics_auth_CarHeadImg) {
			currentSelectImg = 3;
			showTakePhoto(false, carImgArray, this);
		}
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> bmps) {
		// An index outside 0 to 3 matches no case, so the returned list is neither kept nor shown.
		switch (currentSelectImg) {
		case 0:
			UserImgArray = bmps;
			fillResultImg(UserImgArray);
			break;
		case 1:
			identityArray = bmps;
			fillResultImg(identityArray);
			break;
		case 2:
			drivingArray = bmps;
			fillResultImg(drivingArray);
			break;
		case 3:
			carImgArray = bmps;
			fillResultImg(carImgArray);
			break;
		}
	}

	/**
	 * 填充选择的图片
	 */
	private void fillResultImg(ArrayList<Picture> bmps) {
		// A null or empty list, a null first picture or an empty t_url leaves the view as it was.
		// Only the first picture is shown: with three pictures returned for slot 1, identityArray
		// keeps all three but ivIdentity loads the t_url of bmps.get(0).
		if (ValidateHelper.isNotEmptyCollection(bmps)) {
			Picture picture = bmps.get(0);
			if (picture != null) {
				String imgUrl = picture.getT_url();
				if (ValidateHelper.isNotEmptyString(imgUrl)) {
					switch (currentSelectImg) {
					case 0:
						loadImage(ivUserImg, imgUrl, false);
						break;
					case 1:
						loadImage(ivIdentity, imgUrl, false);
						break;
					case 2:
						loadImage(ivDriving, imgUrl, false);
						break;
					case 3:
						loadImage(ivCarImg, imgUrl, false);
						break;
					}
				}
			}
		}
	}

}
