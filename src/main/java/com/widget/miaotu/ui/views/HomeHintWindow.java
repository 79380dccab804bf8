/*
 * Full-screen popup that shows a hint layout, with a hint image placed at a spot the caller gives,
 * and closes when either of its two buttons is tapped. The content view is inflated and configured
 * only on the first showSignPop call; later calls just show the same view again, centered over the
 * given view.
 */
package com.widget.miaotu.ui.views;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class HomeHintWindow extends PopupWindow implements View.OnClickListener{
	
	View view;
	BaseActivity mContext;
	private Button btnSumbit;
	private ImageButton btnClose;
	private ImageView ivHint;

	public HomeHintWindow(BaseActivity context) {
		this.mContext = context;
		init();
	}

	public void init() {
		// 设置宽度充满父布局
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
	}

	/**
	 * 弹出提示pop
	 * @param layout1
	 */
	public void showSignPop(View layout1,int[] location,int[] params) {
		// Because of this check, location and params take effect only on the first call.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_hint, null);
			btnSumbit = (Button) view.findViewById(R.id.btn_homt_hint_sumbit);
			btnClose = (ImageButton) view.findViewById(R.id.btn_homt_hint_close);
			ivHint = (ImageView) view.findViewById(R.id.iv_home_hint_1);
			
			if(location!=null){
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params[0], params[1]);
				// params supplies the image's width and height and must be non-null whenever
				// location is; the top margin is location[1] minus the status bar height the
				// activity reports.
				layoutParams.setMargins(location[0], location[1]-mContext.getStatusHeight(mContext), 0, 0);
				ivHint.setLayoutParams(layoutParams);
			}
			btnSumbit.setOnClickListener(this);
			btnClose.setOnClickListener(this);
			this.setContentView(view);
			
			this.setOutsideTouchable(false);
			this.setFocusable(false);
			
			this.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		
		this.showAtLocation(layout1, Gravity.CENTER, 0, 0);
		
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_homt_hint_sumbit || id == R.id.btn_homt_hint_close) {
			this.dismiss();
		}
	}

}
