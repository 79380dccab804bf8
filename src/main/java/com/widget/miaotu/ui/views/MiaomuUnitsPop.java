/*
 * Shows a bottom popup with a wheel picker over a list of unit strings and reports the chosen
 * string through ResponseObject0Listener.onSuccessUnit. The constructor stores the title, list,
 * listener and starting index, then calls init. init builds the view, wires the wheel and both
 * buttons, and loads the data. Loading the data reports the preselected unit at once. Each wheel
 * move only updates selectIndex, and the confirm button reports units.get(selectIndex) again
 * before closing. While the popup is up the host window is dimmed, and any dismissal restores it.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * @des 根据单位获取苗木规格单位
 */
public class MiaomuUnitsPop extends PopupWindow implements OnWheelChangedListener,  View.OnClickListener {
	private BaseActivity mContext;
	private String mtitle = "";
	private String[] seedings;
	private View view;

	private WheelView mTopicTheme;


	private TextView btCancle;
	private TextView btSure;

	private TextView tvTitle;
	/**
	 * Position in units of the wheel's current item. It is set by the constructor, reset to 0 by
	 * updateData and overwritten on every wheel change. Whenever units is non-empty it must lie in
	 * 0..units.size()-1, because setUpData and the confirm button both pass it to units.get.
	 */
	private int selectIndex=0;
	private ResponseObject0Listener listener;
	private List<String> units;
	public MiaomuUnitsPop(BaseActivity mContext, String title ,List<String> units,ResponseObject0Listener listener,int selectIndex) {
		super();
		this.mContext = mContext;
		this.mtitle=title;
		this.units=units;
		this.listener=listener;
		this.selectIndex=selectIndex;
		init();
	}

	public void init() {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// The null check makes inflation, view lookup, the status bar color and the popup flags
		// happen once per instance; the title, listeners and data below are applied on every init
		// call.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_theme, null);
			setContentView(view);
			mTopicTheme = (WheelView) view.findViewById(R.id.wv_topic_theme_select);

			btCancle = (TextView) view.findViewById(R.id.iv_topic_theme_cancle);
			btSure = (TextView) view.findViewById(R.id.iv_topic_theme_sure);
			tvTitle = (TextView) view.findViewById(R.id.tv_common_pop_title);
			mContext.staImmersiveLayout(mContext, R.color.bg_color_f9f9f9);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(false);
			// 设置弹出窗体可获得焦点
			setFocusable(true);

		}
		tvTitle.setText(mtitle);
		setUpListener();
		setUpData();
	}

	public void showUnitsWindow(View parent) {

		WindowManager.LayoutParams ll = mContext.getWindow().getAttributes();
		// Dims the whole host activity window to 0.8 alpha while the popup shows; the overridden
		// dismiss puts it back to 1.0.
		ll.alpha = 0.8f;
		mContext.getWindow().setAttributes(ll);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setUpListener() {
		mTopicTheme.addChangingListener(this);

		btCancle.setOnClickListener(this);
		btSure.setOnClickListener(this);
	}

	/**
	 * 供外部类更新
	 *
	 * @param units
	 */
	public void updateData(List<String> units) {
		this.units = units;
		// Selection goes back to the first row, since the new list may be shorter than the old
		// one.
		selectIndex=0;
		setUpData();
	}

	private void setUpData() {
		// Copies the list into the array form the wheel adapter takes; a list ["a","b"] yields two
		// wheel rows in that order.
		seedings=units.toArray(new String[units.size()]);

		if (seedings != null) {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, seedings);
			adapter.setItemHeight(100);
			adapter.setDefaultTextColor(R.color.bg_color_87868c);
			adapter.setSeletedTextColor(R.color.bg_theme_color_55c9c4);
			mTopicTheme.setViewAdapter(adapter);
			mTopicTheme.setCurrentItem(selectIndex);
			mTopicTheme.setVisibleItems(7);
			if (ValidateHelper.isNotEmptyCollection(units)) {
				// Reports the preselected unit immediately, so the listener holds a value even if
				// the user never presses confirm.
				listener.onSuccessUnit(units.get(selectIndex));
				YLog.E("seedings=" + seedings.toString());
			}
		}
	}



	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		selectIndex=newValue;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_topic_theme_cancle) {
			dismiss();
		} else if (id == R.id.iv_topic_theme_sure) {
			if (ValidateHelper.isNotEmptyCollection(units)) {
				listener.onSuccessUnit(units.get(selectIndex));
			}
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams ll = mContext.getWindow().getAttributes();
		ll.alpha = 1.0f;
		mContext.getWindow().setAttributes(ll);
	}

}
