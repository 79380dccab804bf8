/*
 * Manages a grid of up to five company images and returns the chosen pictures to the caller.
 * defaultList backs the grid and holds the images followed by a trailing placeholder Picture whose
 * t_url is "isAddPhoto"; imageList holds only the real pictures at the same indexes. initView
 * reads the extras, adds the placeholder and builds the adapter, then initData merges any
 * passed-in images in front of the placeholder. Tapping the placeholder opens the photo picker,
 * whose result arrives in onPhotoDone; tapping an image opens ImagePagerActivity. Save returns
 * imageList with result code 161.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ImageStringAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;

public class ApplyCompanyImageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnAlbumCallback,View.OnClickListener {
	private OVGridView gvImage;
	private Button btSave;
	/**
	 * These fields are static so that the static deleteByPosition can reach them. onDestroy clears
	 * the lists and, while it is still this screen's, the adapter.
	 */
	private static ImageStringAdapter adapter;
	private static ArrayList<Picture> defaultList = new ArrayList<Picture>();
	private static ArrayList<Picture> imageList = new ArrayList<Picture>();
	/**
	 * Limit on real pictures; once the grid holds this many, the placeholder is removed so nothing
	 * more can be added.
	 */
	private static int addPhotoMaxNum = 5;
	/**
	 * When true, initData drops the placeholder and swaps in a preview-only adapter and click
	 * listener.
	 */
	boolean isInternet = false;
	private int cloud_status = 0;
	/**
	 * True only when the intent carried no images; in internet mode save can return a list only in
	 * that case.
	 */
	private boolean isEmpty = false;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_apply_company_image);
		setBackButton();
		setTopicName("企业形象图片");
		initView();
	}

	public void initView() {
		gvImage = (OVGridView) findViewById(R.id.gv_apply_company_image);
		btSave = (Button) findViewById(R.id.bt_apply_company_image_save);
		cloud_status = getIntent().getIntExtra("cloud_status", 0);
		// May yield null when the extra is missing; the check below replaces it with an empty
		// list.
		imageList = (ArrayList<Picture>) getIntent().getSerializableExtra("imageList");
		if (ValidateHelper.isEmptyCollection(imageList)) {
			imageList = new ArrayList<Picture>();
			isEmpty = true;
		}
		isInternet = getIntent().getBooleanExtra("isInternet", false);
		addDefaultAddImage();
		gvImage.setOnItemClickListener(this);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Thumbnails are a quarter of the window width minus 40 pixels, so a 1080-pixel window
		// gives 230.
		mParams.width = getWindowWidth() / 4 - 40;
		mParams.height = getWindowWidth() / 4 - 40;

		adapter = new ImageStringAdapter(ApplyCompanyImageActivity.this, defaultList,
				mParams, false, "company");
		gvImage.setAdapter(adapter);

		btSave.setOnClickListener(this);
		initData();
	}

	public void initData() {
		if (ValidateHelper.isNotEmptyCollection(imageList)) {
			YLog.E("aaaaaaaaaaaaaaa");
			// Inserts before the placeholder: [add] plus images a, b, c becomes [a, b, c, add].
			defaultList.addAll(defaultList.size() - 1, imageList);
			if (isInternet) {
				// The placeholder is the last entry; removing it and replacing this activity's own
				// onItemClick with the listener below means taps only preview.
				defaultList.remove(defaultList.get(defaultList.size() - 1));
				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				mParams.width = getWindowWidth() / 4 - 40;
				mParams.height = getWindowWidth() / 4 - 40;
				adapter = new ImageStringAdapter(ApplyCompanyImageActivity.this,
						defaultList, mParams, false, true, false);
				gvImage.setAdapter(adapter);
				gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putBoolean("internet", true);
						bundle.putSerializable("arrayPicture", imageList);
						startActivityByClass(ImagePagerActivity.class, bundle);
					}
				});
			} else {
				// Five images plus the placeholder gives size 6, so the placeholder is dropped and
				// the grid is full.
				if (defaultList.size() > 5) {
					defaultList.remove(defaultList.get(defaultList.size() - 1));
				}
				adapter.update(defaultList);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The placeholder counts only while fewer than five images exist; in a full grid the last
		// position is an image and goes to the pager. Positions match imageList indexes because
		// the images precede the placeholder.
		if (imageList.size() < addPhotoMaxNum
				&& position == defaultList.size() - 1) {
			showTakePhoto(addPhotoMaxNum, imageList, this);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putBoolean("internet", false);
			bundle.putSerializable("arrayPicture", imageList);
			startActivityByClass(ImagePagerActivity.class, bundle);
		}
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> bmps) {
		if (ValidateHelper.isNotEmptyCollection(bmps)) {
			// Rebuilds the grid from scratch; picking five pictures gives size 6, so size minus
			// one equals five and the placeholder is removed.
			defaultList.clear();
			addDefaultAddImage();
			defaultList.addAll(defaultList.size() - 1, bmps);
			if (defaultList.size() - 1 == addPhotoMaxNum) {
				defaultList.remove(defaultList.size() - 1);
			}
			adapter.update(defaultList);
			// The picked list replaces imageList entirely, so bmps is taken as the whole
			// selection, not an addition.
			imageList.clear();
			imageList.addAll(bmps);
		}
	}

	private static void addDefaultAddImage() {
		Picture picture = new Picture();
		picture.setT_url("isAddPhoto");
		defaultList.add(picture);
	}

	// 删除图片集合中的某个图片
	public static void deleteByPosition(int position) {
		// Removes the same index from both lists. The placeholder is restored only when both drop
		// to four, meaning the grid had been full with no placeholder; otherwise it is still
		// present.
		defaultList.remove(position);
		imageList.remove(position);
		if (defaultList.size() == addPhotoMaxNum - 1
				&& imageList.size() == addPhotoMaxNum - 1) {
			addDefaultAddImage();
		}
		adapter.update(defaultList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static adapter only if it is this screen's, so one set by a newer instance is
		// kept.
		if (gvImage.getAdapter() == adapter) {
			adapter = null;
		}
		defaultList.clear();
		if (ValidateHelper.isNotEmptyCollection(imageList))
			imageList.clear();
	}

	@Override
	public void onClick(View v) {
		int res = v.getId();
		if (res == R.id.bt_apply_company_image_save) {
			// In internet mode images are returned only when the screen started empty,
			// cloud_status is 2 and pictures were picked; every other case finishes without
			// setting a result.
			if (isInternet) {
				if(isEmpty){
					if(cloud_status==2){
						if (ValidateHelper.isNotEmptyCollection(imageList)) {
							intent = getIntent();
							intent.putExtra("imageList", imageList);
							setResult(161,intent);
							showHintLoadingAnd("保存成功",ApplyCompanyImageActivity.this);
						} else {
							finish();
						}
					}else {
						finish();
					}
				}else {
					finish();
				}
			} else {
				// Outside internet mode at least one picture is required before saving.
				if (ValidateHelper.isNotEmptyCollection(imageList)) {
					intent = getIntent();
					intent.putExtra("imageList", imageList);
					setResult(161,intent);
					showHintLoadingAnd("保存成功",ApplyCompanyImageActivity.this);
				} else {
					showToast("请选择图片");
				}
			}
		}
	}
}
