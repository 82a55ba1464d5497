/*
 * A horizontal pager: children sit side by side, one layout width each, and the view scrolls its
 * own content to show one of them. Touches pass to the pages until a sideways drag starts.
 * onTouchEvent then moves the content with the finger, and on release snapToPage animates to a
 * page through scroller, which computeScroll steps frame by frame.
 */
package com.gartenix.diandian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/*
 * class name: MyScrollLayout
 * description: 左右滑动翻页的容器，每个子View占满一页
 */
public class MyScrollLayout extends ViewGroup {

	/** A fling faster than this many pixels per second turns the page. */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastMotionX;
	private boolean dragging;
	private int currentPage;
	private OnPageChangeListener onPageChangeListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.onPageChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every page is measured to the full size of the layout.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after a size change: page 2 at width 480 sits at scrollX
		// 960.
		scrollTo(currentPage * getMeasuredWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pages sit side by side; page i starts i widths to the right.
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps frames coming until the scroller reports the animation finished.
			postInvalidate();
		}
	}

	/**
	 * Takes the touch from the pages once it moves sideways past the touch slop, so a tap still
	 * reaches a page's buttons.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = event.getX();
			// A touch during a snap animation is taken at once, and onTouchEvent then stops the
			// page where it is.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// After an intercepted drag the first event here is a MOVE, and lastMotionX still
			// holds the position recorded in onInterceptTouchEvent. A finger moving left makes
			// deltaX positive and scrolls toward the next page: going from x 300 to 280 scrolls 20
			// px right.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			// The drag stops at the first and last page.
			int maxScroll = (getChildCount() - 1) * getWidth();
			// With 3 pages of width 480, scrollX stays within 0 to 960.
			int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A unit of 1000 gives pixels per second, the unit SNAP_VELOCITY uses; a positive
			// value means the finger moved right, toward the previous page.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentPage > 0) {
				snapToPage(currentPage - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
				snapToPage(currentPage + 1);
			} else {
				// A slow drag settles on the page that covers most of the screen.
				int width = getWidth();
				// At width 480, scrollX 700 gives 940 / 480 = 1, but 730 gives 970 / 480 = 2, so
				// passing the halfway point turns the page.
				snapToPage(width > 0 ? (getScrollX() + width / 2) / width : currentPage);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	/**
	 * Scrolls to the page (kept within the first and last) and reports it to the listener.
	 */
	void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int delta = page * getWidth() - getScrollX();
		// Duration is 2 ms per pixel, so a full 480 px page takes 960 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		currentPage = page;
		invalidate();
		if (onPageChangeListener != null) {
			// The listener hears the new page when the animation starts, not when it ends.
			onPageChangeListener.onPageSelected(page);
		}
	}
}
