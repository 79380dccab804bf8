/*
 * Lays out one month as a grid of weeks*7 day cells in Sunday-first order. The constructor turns
 * the month's first day into a reference time. getView finds each cell's date by adding the
 * position to that time, and wraps the date in a LunarCalendar to test for today or the future.
 * Cells from neighbouring months are hidden, and past days are greyed and do not react to taps. A
 * tap on today or a later day reports the date to the selector, stores it on the popup as
 * selectCalendar and closes the popup.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.LunarCalendar;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.views.CalendarPopWindow;

import java.util.Calendar;

public class CalendarGridAdapter extends BaseAdapter {
	private final int MONTHDAYCOUNT = 7;
	private  CalendarPopWindow calendarPopWindow;
	public CalendarGridAdapter(Context context, Calendar calendar,CalendarPopWindow.OnCalendarSelector onCalendarSelector,int weeks,CalendarPopWindow calendarPopWindow) {
		this.context = context;
		firstTimeIMillis = getMonthFirstMillis(calendar);
		this.onCalendarSelector=onCalendarSelector;
		this.calendarPopWindow=calendarPopWindow;
		this.weeks=weeks;
	}

	private Context context;
	private Long firstTimeIMillis;
	private  CalendarPopWindow.OnCalendarSelector onCalendarSelector;
	private int weeks = 6;
	/**
	 * 获取这个月第一天的毫秒数,当一周中天数少于7天时，偏向前面或偏向后面的
	 * 
	 * @param oldCalendar
	 * @return
	 */
	private long getMonthFirstMillis(Calendar oldCalendar) {
		// Working on a clone leaves the caller's first-of-month calendar unchanged.
		Calendar calendar = (Calendar) oldCalendar.clone();

		// Moves to the Monday of the week holding the first day, or to the 2nd when the first is a
		// Sunday; a Wednesday first (DAY_OF_WEEK 4) gives count -2. getView subtracts one more
		// day, so position 0 is the Sunday on or before the first.
		int count = -calendar.get(Calendar.DAY_OF_WEEK) + 2;
		calendar.add(Calendar.DAY_OF_MONTH, count);
		return calendar.getTimeInMillis();
	}
	
	public void setWeeks(int weeks){
		this.weeks=weeks;
	}
	@Override
	public int getCount() {
		
		return weeks * MONTHDAYCOUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dateTxt = null;
		  dateTxt=(TextView)View.inflate(context, R.layout.calendar_grid_item_txt, null);
		  dateTxt.setClickable(true);
		   // The context is cast to Activity here, so this adapter needs an Activity context or
		   // the cast throws ClassCastException.
		   MethordUtil.getScreenWidthPixels((Activity)context);
		   int txtWidth=MethordUtil.dp2px(context,36);
		   GridLayout.LayoutParams params=new GridLayout.LayoutParams();
		   params.width=txtWidth;
		   params.height=txtWidth;
		   dateTxt.setGravity(Gravity.CENTER);
		   dateTxt.setLayoutParams(params);
		final LunarCalendar date;
		
		Calendar cellCalendar = Calendar.getInstance();
		cellCalendar.setTimeInMillis(firstTimeIMillis);
		// Example: for a month starting on a Wednesday the reference time is the Monday two days
		// earlier, so position 3 falls on day 1 and position 0 on the Sunday before it.
		cellCalendar.add(Calendar.DAY_OF_MONTH, position - 1);
		date = new LunarCalendar(cellCalendar.getTimeInMillis());

		int dateNum = date.getGregorianDate(Calendar.DATE);
		// Only today and later dates get a click listener; earlier dates keep the grey colour and
		// do nothing when tapped.
		if(date.isFuture()||date.isToday()){
			dateTxt.setTextColor(context.getResources().getColorStateList(R.color.bg_theme_color_6c7b8a));
			dateTxt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Calendar calendar=Calendar.getInstance();
					calendar.setTimeInMillis(date.getTimeInMillis());
					calendar.toString();
					onCalendarSelector.calendarSelector(calendar);
					calendarPopWindow.selectCalendar=calendar;
					calendarPopWindow.dismiss();
				}
			});
		}else{
			dateTxt.setTextColor(context.getResources().getColorStateList(R.color.bg_line_bdcadb));
		}
		
		// Runs after the branch above, so today's red colour and underline replace the colour set
		// there.
		if(date.isToday()){
		    dateTxt.setTextColor(context.getResources().getColorStateList(R.color.radio_message_e87975));
		    dateTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		    dateTxt.getPaint().setAntiAlias(true);//抗锯齿
		}
		// A cell from another month is made INVISIBLE rather than GONE, so it keeps its slot and
		// the weekday columns stay aligned.
		if (!isOutOfRange(position, dateNum)) {
			if(calendarPopWindow.selectCalendar!=null){
				// The selected cell is matched on day of month and month, and gets the selection
				// background with white text.
				if(date.getGregorianDate(Calendar.DATE)==calendarPopWindow.selectCalendar.get(Calendar.DATE)&&date.getGregorianDate(Calendar.MONTH)==calendarPopWindow.selectCalendar.get(Calendar.MONTH)){
					dateTxt.setBackgroundResource(R.drawable.calendar_item_select_bg);
					dateTxt.setTextColor(Color.WHITE);
				}
			}
			
			dateTxt.setText(""+(dateNum));
	
		} else {
			dateTxt.setVisibility(View.INVISIBLE);
		}
		return dateTxt;
	}
	
	private boolean isOutOfRange(int position, int dateNum) {
		// First-row cells showing a day above 7 belong to the previous month, and cells past
		// position 28 showing a day below 15 belong to the next; e.g. position 0 showing the 30th
		// is hidden.
		return (position < MONTHDAYCOUNT && dateNum > 7)
				|| (position > 28 && dateNum < 15);
	}
}
