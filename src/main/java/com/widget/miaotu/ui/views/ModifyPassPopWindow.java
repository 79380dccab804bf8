/*
 * Shows a full-screen popup holding a password-change dialog and a failure panel, and switches
 * between them on button taps. init must run first: it measures the display to size the popup and
 * records the status bar height used as the show offset. showModifyWindow then inflates the
 * layout, binds all views to this click handler, tints the status bar and shows the popup. Confirm
 * hides the dialog and reveals the failure panel, and "again" swaps them back. "Forget" opens
 * RegisterActivity, and dismissal resets the status bar color.
 */
package com.widget.miaotu.ui.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.RegisterActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class ModifyPassPopWindow extends PopupWindow implements View.OnClickListener {

	BaseActivity mContext;
	private int mHeight;
	private int mWidth;

	private ImageView ivModifyBack;
	private ImageView ivModifyWrongPass;
	private RelativeLayout rlDialog;
	private LinearLayout rlFailureDialog;
	private EditText etOldPass;
	private EditText etNewPass;
	private Button btSure;
	private Button btnForget;
	private Button btnAgain;
	/**
	 * The top of the activity's visible display frame, used as the status bar height; it stays 0
	 * until init runs.
	 */
	private int statusBarHeight;
	Intent intent;

	public ModifyPassPopWindow(BaseActivity mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Sizes the popup to the whole display in pixels; a 1080x1920 display gives a 1080x1920 popup.
	 * Call it before showModifyWindow, or the size and offset are never set.
	 */
	public void init() {
		// 拿到状态栏的高度
		Rect frame = new Rect();
		//getWindow().getDecorView()获得DecorView 其实是一个FrameLayout。
		//getWindowVisibleDisplayFrame(frame)是获得这个FrameLayout的可视区域
		// 其实就是手机屏幕除去状态栏之后剩下的区域，或者手机屏幕高度-状态栏高度。

		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		// The visible frame starts below the status bar, so its top edge equals the bar's height
		// in pixels.
		statusBarHeight = frame.top;
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		this.setWidth(mWidth);
		this.setHeight(mHeight);
	}

	@SuppressLint("InflateParams")
	public void showModifyWindow(View view, int h) {
		// A fresh layout is inflated and every view re-bound on each call, so text typed into the
		// password fields does not carry over between showings.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.pop_modify_pass, null);
		setContentView(root);
		rlDialog = (RelativeLayout) root.findViewById(R.id.rl_modify_pass_dialog);
		rlFailureDialog = (LinearLayout) root.findViewById(R.id.rl_lmodify_pass_failure_dialog);
		ivModifyBack = (ImageView) root.findViewById(R.id.iv_modify_pass_back);
		ivModifyWrongPass = (ImageView) root.findViewById(R.id.iv_modify_wrong_back);
		etOldPass = (EditText) root.findViewById(R.id.et_modify_pass_old);
		etNewPass = (EditText) root.findViewById(R.id.et_modify_pass_new);
		btSure = (Button) root.findViewById(R.id.bt_modify_pass_sure);
		btnForget = (Button) root.findViewById(R.id.btn_modify_pass_forget);
		btnAgain = (Button) root.findViewById(R.id.btn_modify_pass_again);

		ivModifyBack.setOnClickListener(this);
		ivModifyWrongPass.setOnClickListener(this);

		btSure.setOnClickListener(this);
		btnForget.setOnClickListener(this);
		btnAgain.setOnClickListener(this);
		// Tints the status bar to match the popup while it shows; the overridden dismiss switches
		// it back to bg_color_f9f9f9.
		mContext.staImmersiveLayout(mContext, R.color.bg_login_b33c4f5e);
		this.setOutsideTouchable(true);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		this.showAtLocation(view, Gravity.BOTTOM, 0, statusBarHeight);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mContext.staImmersiveLayout(mContext, R.color.bg_color_f9f9f9);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_modify_pass_back) {
			// The isShowing guard keeps a repeated tap from calling dismiss, and its status bar
			// reset, on a popup that is already closed.
			if (isShowing()) {
				dismiss();
			}
		} else if (id == R.id.iv_modify_wrong_back) {
			if (isShowing()) {
				dismiss();
			}
		} else if (id == R.id.bt_modify_pass_sure) {
			// Both panels live in the same popup, so this swaps visibility rather than opening a
			// new window; btn_modify_pass_again reverses it.
			rlDialog.setVisibility(View.GONE);
			rlFailureDialog.setVisibility(View.VISIBLE);
		} else if (id == R.id.btn_modify_pass_forget) {
			intent = new Intent(mContext, RegisterActivity.class);
			// RegisterActivity receives the "flag" extra set to "forget". The popup is not
			// dismissed here and stays open behind the new activity.
			intent.putExtra("flag", "forget");
			mContext.startActivity(intent);
		} else if (id == R.id.btn_modify_pass_again) {
			rlDialog.setVisibility(View.VISIBLE);
			rlFailureDialog.setVisibility(View.GONE);
		}
	}

}
