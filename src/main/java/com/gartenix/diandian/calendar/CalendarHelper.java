/*
 * Builds the year, month and weekday caption for a date; the day only picks the weekday and is not
 * printed.
 */
package com.gartenix.diandian.calendar;

import java.util.Calendar;

/**
 * Date text for the home screen's calendar leaf.
 */
public class CalendarHelper {

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Month is 1 to 12. Returns e.g. "2024年5月 星期三".
	 */
	public String formatDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes WEEK_DAYS from 0.
		return year + "年" + month + "月 " + WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
