/*
 * Decides, through MyScrollView's shared interceptable flag, whether a scroll gesture stays with
 * that view; each scroll step writes the flag and then returns it.
 */
package com.gartenix.diandian.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * class name: ScrollGestureListener
 * MyScrollView的手势监听：只拦截上下滑动
 */
final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyScrollView view;

	ScrollGestureListener(MyScrollView view) {
		this.view = view;
	}

	/**
	 * Once the gesture moves more sideways than up or down, the view stops intercepting it until
	 * MyScrollView resets interceptable on ACTION_UP, so children keep horizontal swipes.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (Math.abs(distanceX) > Math.abs(distanceY)) {
			view.interceptable = false;
		}
		// Returns the flag rather than this step's comparison, so one sideways step refuses the
		// rest of the gesture.
		return view.interceptable;
	}
}
