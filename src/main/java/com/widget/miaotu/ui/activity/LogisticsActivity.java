/*
 * Shows a pull-to-refresh list of logistics entries, with vehicle rows by default or goods rows,
 * each list filled with ten new LogisticsModel objects. In the filter bar's radio group, one
 * button opens a calendar popup and another a more-options popup, both anchored to ll_choose.
 * Clearing the selection unchecks every button and closes both popups. The picked date is kept in
 * currentCalendar.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.LogisticsModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.LogisticsCarAdapter;
import com.widget.miaotu.ui.adapter.LogisticsGoodsAdapter;
import com.widget.miaotu.ui.views.CalendarPopWindow;
import com.widget.miaotu.ui.views.LogisticsMorePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *
 * 物流供需信息
 *
 */
public class LogisticsActivity extends BaseActivity {
	private PullToRefreshListView pullToRefreshView;
	private ArrayList<LogisticsModel> DataLists = new ArrayList<>();
	private LogisticsMorePopWindow morePopWindow;
	private CalendarPopWindow calendarPopWindow;
	private RadioGroup radioGroup;
	/**
	 * switchType maps 1 to LogisticsCarAdapter and 2 to LogisticsGoodsAdapter; any other value
	 * leaves the current adapter in place.
	 */
	private int type = 1;
	private Calendar currentCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_logistics);
		setBackButton();
		setTopicName("车源");
		for (int i = 0; i < 10; i++) {
			DataLists.add(new LogisticsModel());
		}
		initView();
	}


	private void switchType(int type) {
		// Rebuilds the ten entries in the shared list, then sets a new adapter over it so the row
		// layout matches the type.
		DataLists.clear();
		for (int i = 0; i < 10; i++) {
			DataLists.add(new LogisticsModel());
		}
		if (type == 1) {
			pullToRefreshView.setAdapter(new LogisticsCarAdapter(this, DataLists));
		}else if (type == 2) {
			pullToRefreshView.setAdapter(new LogisticsGoodsAdapter(this, DataLists));
		}
	}
	private void initView() {
		// initRadio must run first, because both popups take radioGroup in their constructors; the
		// listener uses the popups only after they exist.
		initRadio();
		setBtnBottom("发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistView);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshView.setAdapter(new LogisticsCarAdapter(this, DataLists));
		pullToRefreshView.getRefreshableView().setDividerHeight(20);
		calendarPopWindow  = new CalendarPopWindow(this, radioGroup, new CalendarPopWindow.OnCalendarSelector() {
			@Override
			public void calendarSelector(Calendar date) {
				currentCalendar = date;
			}
		});
		morePopWindow = new LogisticsMorePopWindow(this,radioGroup);
		// Replaces the adapter set a few lines above with a fresh one for the current type.
		switchType(type);
	}
	private void initRadio(){
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbt3) {
					calendarPopWindow.show(findViewById(R.id.ll_choose));
				}else if (checkedId == R.id.rbt4) {
					morePopWindow.show(findViewById(R.id.ll_choose));
				}else if (checkedId == -1) {
					for (int i = 0; i < radioGroup.getChildCount(); i++) {
						if (radioGroup.getChildAt(i) instanceof  RadioButton){
							((RadioButton)radioGroup.getChildAt(i)).setChecked(false);
						}
					}
					morePopWindow.dismiss();
					calendarPopWindow.dismiss();
				}
			}
		});
	}
}
