package com.widget.miaotu.ui.utils;

import java.util.Calendar;

/**
 * One day of the calendar picker, compared with today.
 */
public class LunarCalendar {
	private static final int MIN_YEAR = 1900;
	private Calendar calendar = Calendar.getInstance();

	public LunarCalendar(long timeInMillis) {
		calendar.setTimeInMillis(timeInMillis);
	}

	/**
	 * First year the month indexes of the picker count from.
	 */
	public static int getMinYear() {
		return MIN_YEAR;
	}

	/**
	 * A Calendar field (DATE, MONTH, YEAR...) of this day.
	 */
	public int getGregorianDate(int field) {
		return calendar.get(field);
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	public boolean isToday() {
		Calendar today = Calendar.getInstance();
		return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * True for days after today.
	 */
	public boolean isFuture() {
		return !isToday() && calendar.after(Calendar.getInstance());
	}
}
