/*
 * Builds one month's calendar page for a grid view and marks which cells can be booked. The
 * constructor does all the work once: it pads the month to whole weeks, fills in the day numbers
 * and finds the first and last bookable cell. getView only reads those results, drawing cells in
 * that range in colour and every other cell grey.
 */
package com.gartenix.diandian;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One month as a grid of whole weeks starting on Sunday, so position % 7 is the weekday (0 is
 * Sunday). Cells before the 1st and after the last day are blank. The bookable days (today and the
 * days after it, bookableDays in all) that fall in this month lie between getStartPosition and
 * getEndPosition; both are -1 when none does.
 */
final class CalendarAdapter extends BaseAdapter {

	private final Context context;
	private final int year;
	/** 1 to 12. */
	private final int month;
	/**
	 * One entry per grid cell; its length is always a multiple of 7.
	 */
	private final String[] dayTexts;
	private int startPosition = -1;
	private int endPosition = -1;

	CalendarAdapter(Context context, int year, int month, int bookableDays) {
		this.context = context;
		this.year = year;
		this.month = month;
		Calendar now = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		// Clearing drops the time of day, so today and each day cell compare as whole dates.
		// Without it, today's cell at midnight would fall before the current moment and would not
		// be bookable.
		today.clear();
		today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		Calendar lastDay = (Calendar) today.clone();
		// With bookableDays 1 the range is today alone; with 0, lastDay is yesterday and no cell
		// qualifies.
		lastDay.add(Calendar.DAY_OF_MONTH, bookableDays - 1);

		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so it minus 1 is the number of blank cells before the 1st:
		// a month starting on Wednesday (4) has 3.
		int blanks = day.get(Calendar.DAY_OF_WEEK) - 1;
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds up to whole weeks: 3 blanks plus 31 days gives (34 + 6) / 7 * 7 = 35 cells.
		dayTexts = new String[(blanks + days + 6) / 7 * 7];
		for (int i = 0; i < dayTexts.length; i++) {
			dayTexts[i] = "";
		}
		for (int d = 1; d <= days; d++) {
			int position = blanks + d - 1;
			dayTexts[position] = String.valueOf(d);
			day.set(Calendar.DAY_OF_MONTH, d);
			if (!day.before(today) && !day.after(lastDay)) {
				if (startPosition == -1) {
					startPosition = position;
				}
				endPosition = position;
			}
		}
	}

	int getStartPosition() {
		return startPosition;
	}

	int getEndPosition() {
		return endPosition;
	}

	/** The day of the month without padding, or "" for a blank cell. */
	String getDayText(int position) {
		return dayTexts[position];
	}

	String getCurrentYear() {
		return String.valueOf(year);
	}

	/** 1 to 12, without padding. */
	String getCurrentMonth() {
		return String.valueOf(month);
	}

	@Override
	public int getCount() {
		return dayTexts.length;
	}

	@Override
	public Object getItem(int position) {
		return dayTexts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps the size and text style set at creation, but it still shows its
		// previous day, so text and colours are set again on every call.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					context.getResources().getDisplayMetrics());
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		cell.setText(dayTexts[position]);
		// Bookable days are dark on light blue; the other days are grey.
		if (startPosition <= position && position <= endPosition) {
			cell.setTextColor(Color.parseColor("#FF333333"));
			cell.setBackgroundColor(Color.parseColor("#FFD6EAFA"));
		} else {
			cell.setTextColor(Color.parseColor("#FFAAAAAA"));
			cell.setBackgroundColor(Color.TRANSPARENT);
		}
		return cell;
	}
}
