package com.gartenix.diandian.view;

/**
 * class name: OnPageChangeListener
 * MyScrollLayout翻页监听器
 */
public interface OnPageChangeListener {

	/**
	 * Called with the page MyScrollLayout settles on after a swipe.
	 */
	void onPageSelected(int position);
}
