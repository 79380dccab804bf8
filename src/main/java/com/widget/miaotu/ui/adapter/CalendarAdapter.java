/*
 * Supplies a sticky-header list with exactly two rows, the current month and the next one, each
 * drawn as a grid of day cells under a year-month header. The constructor fills Datelist once with
 * first-of-month calendars, so the months shown are fixed when the adapter is created. getView
 * builds a CalendarGridAdapter for each row and passes it the month, the selection callback, the
 * popup and a computed row count. getHeaderView and getHeaderId use the same position, so each
 * month has its own header.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.LunarCalendar;
import com.widget.miaotu.ui.views.CalendarPopWindow;
import com.widget.miaotu.ui.views.calendar.FillFitGridView;
import com.widget.miaotu.ui.views.calendar.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	/**
	 * Must match the number of entries initDateList adds, since getCount returns it and getView
	 * and getHeaderView index Datelist by position.
	 */
	private final int MONTHCOUNT = 2;
	public  CalendarAdapter(Context context,CalendarPopWindow calendarPopWindow,CalendarPopWindow.OnCalendarSelector onCalendarSelector) {
		mContext = context;
		this.onCalendarSelector=onCalendarSelector;
		this.calendarPopWindow=calendarPopWindow;
		initDateList();
	}
	private  Context mContext;
	private CalendarPopWindow calendarPopWindow;
	private  CalendarPopWindow.OnCalendarSelector onCalendarSelector;
	private  ArrayList<Calendar> Datelist = new ArrayList<Calendar>();
	/**
	 * Order matters: index 0 is the current month and index 1 the next, and rows, headers and
	 * header ids all follow it.
	 */
	private void initDateList(){
		Datelist.add(getCurrentCalendar());
		Datelist.add(getNextCalendar());
	}
	@Override
	public int getCount() {
		
		return MONTHCOUNT;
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
		ViewHolder holder = null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.calendar_item_layout, null);
			holder.gridview=(FillFitGridView)convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Row count for the grid comes from the month's own week count in a Sunday-first
		// layout, so a month may get 5 or 6 rows.
		Calendar monthDate=Datelist.get(position);
		// Example: a 31-day month starting on a Wednesday (DAY_OF_WEEK 4) gives (4-1+31+6)/7 = 5
		// rows, one starting on a Saturday (7) gives (6+31+6)/7 = 6, and a 28-day February
		// starting on a Sunday gives (0+28+6)/7 = 4.
		int weeks=(monthDate.get(Calendar.DAY_OF_WEEK)-Calendar.SUNDAY+monthDate.getActualMaximum(Calendar.DAY_OF_MONTH)+6)/7;
		// A new grid adapter is built on each call, so a recycled row is re-bound to this
		// position's month instead of keeping the grid it showed before.
		CalendarGridAdapter calendarGridAdapter=new CalendarGridAdapter(mContext, Datelist.get(position),onCalendarSelector,weeks,calendarPopWindow);
		holder.gridview.setAdapter(calendarGridAdapter);
		return convertView;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		  HeaderViewHolder holder = null;
		  if(convertView==null){
			  holder=new HeaderViewHolder();
			  convertView=View.inflate(mContext, R.layout.calendar_header_layout, null);
			  holder.head_year_month=(TextView)convertView.findViewById(R.id.head_year_month);
			  convertView.setTag(holder);
		  }else{
			  holder=(HeaderViewHolder)convertView.getTag();
		  }
		  // Calendar months are zero-based, hence the +1; a MONTH of 0 is shown as 1月.
		  holder.head_year_month.setText(Datelist.get(position).get(Calendar.YEAR)+"年"+(Datelist.get(position).get(Calendar.MONTH)+1)+"月");
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		
		return position;
	}
	/**
	 * 当前日期
	 */
	private Calendar getCurrentCalendar() {
		// Encoding today as a month index and decoding it again gives today's year and month; e.g.
		// index 5*12+3 yields the minimum year plus 5 and month 3.
		int todayMonthIndex = getTodayMonthIndex();
		int year = LunarCalendar.getMinYear() + todayMonthIndex / 12;
		int month = todayMonthIndex % 12;
		Calendar date = new GregorianCalendar(year, month, 1);
		date.get(Calendar.MONTH);
		return date;
	}
	/**
	 * 下个月日期
	 */
	public  Calendar getNextCalendar() {
		int todayMonthIndex = getTodayMonthIndex();
		int year = LunarCalendar.getMinYear() + todayMonthIndex / 12;
		int month = todayMonthIndex % 12;
		// Month 11 is December, so the next month wraps to 0 in the following year; any other
		// month just adds one.
		int nextmonth=month+1;
		if(month==11){
			nextmonth=0;
			year+=1;
		}
		Calendar date = new GregorianCalendar(year,nextmonth,1);
		date.get(Calendar.MONTH);
		return date;
	}
	
	/**
	 * 当月数
	 * 
	 * @return
	 */
	private int getTodayMonthIndex() {
		Calendar today = Calendar.getInstance();
		// Counts months since January of LunarCalendar.getMinYear(); getCurrentCalendar and
		// getNextCalendar decode it with /12 and %12.
		int todayMonthIndex = (today.get(Calendar.YEAR) - LunarCalendar
				.getMinYear()) * 12 + today.get(Calendar.MONTH);
		return todayMonthIndex;
	}

	class ViewHolder {
		 FillFitGridView gridview;
	}

	class HeaderViewHolder{
		TextView head_year_month;
	}
}
