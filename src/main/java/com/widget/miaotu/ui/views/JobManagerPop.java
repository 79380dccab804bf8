/*
 * Shows a small popup under an anchor view with a job title and a manage entry that opens
 * MyJobIntensionActivity for the given job purpose. The constructor inflates and configures the
 * popup once. show sets the title and places the popup, and onClick either closes it or starts the
 * activity for a result. The Context passed in must be an Activity, because the manage action
 * casts it to call startActivityForResult.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.ui.activity.MyJobIntensionActivity;
import com.widget.miaotu.ui.utils.MethordUtil;

public class JobManagerPop implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater layoutInflater;
	private PopupWindow popupWindow;
	private TextView tv_job_title;
	private TextView tv_job_manager;
	/**
	 * A buffer reused by each show call to receive the anchor's screen position.
	 */
	private int[] location = new int[2];

	private JobPurpose purpose;
	public JobManagerPop(Context context, JobPurpose purpose) {
		mContext = context;
		this.purpose = purpose;

		layoutInflater = LayoutInflater.from(mContext);
		init();
	}

	private void init(){
		View contentView = layoutInflater.inflate(R.layout.job_manager_pop, null);
		// The fixed width of 144 dp is what lets show centre the popup using
		// popupWindow.getWidth().
		popupWindow = new PopupWindow(contentView, MethordUtil.dp2px(mContext, 144), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setOutsideTouchable(true);  
		popupWindow.setFocusable(true); 
		popupWindow.setAnimationStyle(R.style.UpScalePopAnimation);

		tv_job_title = (TextView)contentView.findViewById(R.id.tv_job_title);
		tv_job_manager = (TextView) contentView.findViewById(R.id.tv_job_manager);

		tv_job_title.setOnClickListener(this);
		tv_job_manager.setOnClickListener(this);
	}

	/**
	 * For example, an anchor at x 100 that is 200 px wide, with a 288 px popup (144 dp at density
	 * 2), gives x = 100 + 100 − 144 = 56; y is the anchor's bottom edge raised by 10 dp, so the
	 * popup overlaps the anchor slightly.
	 */
	public void show(View inchor, String title){
		inchor.getLocationOnScreen(location);
		tv_job_title.setText(title);
		// 水平居中于锚点视图下方
		popupWindow.showAtLocation(inchor, Gravity.NO_GRAVITY,
				location[0] + inchor.getWidth()/2 - popupWindow.getWidth()/2,
				location[1] + inchor.getHeight() - MethordUtil.dp2px(mContext, 10));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_job_title) {
			popupWindow.dismiss();
		} else if (id == R.id.tv_job_manager) {
			Intent intent = new Intent(mContext, MyJobIntensionActivity.class);
			intent.putExtra("jobpurpose", purpose);
			intent.putExtra("isJobList", true);
			((Activity)mContext).startActivityForResult(intent, 210);
			popupWindow.dismiss();
		}
	}
}
