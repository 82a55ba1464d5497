/*
 * Hands each touch on the view it is set on to the CalendarActivity's gestureDetector and returns
 * the detector's answer as whether the touch was used.
 */
package com.gartenix.diandian;

import android.view.MotionEvent;
import android.view.View;

final class CalendarTouchListener implements View.OnTouchListener {

	final CalendarActivity activity;

	CalendarTouchListener(CalendarActivity calendarActivity) {
		activity = calendarActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
