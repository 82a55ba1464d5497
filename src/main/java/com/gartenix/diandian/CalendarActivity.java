/*
 * Keeps year and month as the shown page and builds a new CalendarAdapter, given BOOKABLE_DAYS,
 * for each move. A move is first tried on a fresh adapter and refused when its start position is
 * -1, which leaves the page unchanged. showMonth redraws the title and grid from the current
 * fields, so year, month and calendarAdapter are all changed before it runs.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date picker: one month of days, of which today and the following days can be picked. A pick
 * returns "date" ("yyyy-M-d") and "result" (week, month and day text) through
 * CalendarItemClickListener. Flinging the grid or the two buttons change the month, but only to
 * months that have bookable days.
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {

	/** Days that can be booked, today included. */
	static final int BOOKABLE_DAYS = 30;

	GestureDetector gestureDetector;
	CalendarAdapter calendarAdapter;
	private GridView calendarGrid;
	private TextView monthView;
	private int year;
	/** 1 to 12. */
	private int month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar);

		((TextView) findViewById(R.id.textview_top_bar_center)).setText("选择日期");
		ImageButton btn = (ImageButton) findViewById(R.id.back_button);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.back_button);
		btn.setOnClickListener(this);
		findViewById(R.id.calendar_prev).setOnClickListener(this);
		findViewById(R.id.calendar_next).setOnClickListener(this);
		monthView = (TextView) findViewById(R.id.calendar_month);

		calendarGrid = (GridView) findViewById(R.id.calendar_grid);
		gestureDetector = new GestureDetector(this, new MonthFlingListener());
		calendarGrid.setOnTouchListener(new CalendarTouchListener(this));
		calendarGrid.setOnItemClickListener(new CalendarItemClickListener(this));

		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January becomes 1 here.
		month = today.get(Calendar.MONTH) + 1;
		calendarAdapter = new CalendarAdapter(this, year, month, BOOKABLE_DAYS);
		showMonth();
	}

	/**
	 * Setting the adapter again replaces every day cell in the grid.
	 */
	private void showMonth() {
		monthView.setText(year + "年" + month + "月");
		calendarGrid.setAdapter(calendarAdapter);
	}

	/** Moves by delta months, unless that month has no bookable day. */
	private void changeMonth(int delta) {
		int newMonth = month + delta;
		int newYear = year;
		// Wraps one step only, which is enough for the -1 and 1 that callers pass; e.g. month 1
		// minus 1 gives 12 of the previous year, and 12 plus 1 gives 1 of the next year.
		if (newMonth < 1) {
			newMonth = 12;
			newYear--;
		} else if (newMonth > 12) {
			newMonth = 1;
			newYear++;
		}
		CalendarAdapter adapter = new CalendarAdapter(this, newYear, newMonth, BOOKABLE_DAYS);
		// A refused move leaves year, month and the shown grid as they were.
		if (adapter.getStartPosition() == -1) {
			return;
		}
		year = newYear;
		month = newMonth;
		calendarAdapter = adapter;
		showMonth();
	}

	@Override
	public void onClick(View component) {
		// Clicks on other views fall through and do nothing.
		switch (component.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.calendar_prev:
			changeMonth(-1);
			break;
		case R.id.calendar_next:
			changeMonth(1);
			break;
		}
	}

	/**
	 * A mostly horizontal fling of more than 80 px turns the page: right to left shows the next
	 * month. Other gestures return false, so the grid still gets its taps.
	 */
	private class MonthFlingListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Without the first event no distance can be measured, so the fling is ignored.
			if (e1 == null) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			// E.g. dx -120 with dy 30 shows the next month; dx 60 is too short; dx 100 with dy 150
			// counts as vertical.
			if (Math.abs(dx) > 80 && Math.abs(dx) > Math.abs(dy)) {
				changeMonth(dx < 0 ? 1 : -1);
				return true;
			}
			return false;
		}
	}
}
