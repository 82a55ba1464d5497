package com.gartenix.diandian.view;

/**
 * class name: OnLetterChangedListener
 * 触摸右边的SideBar时的监听器
 */
public interface OnLetterChangedListener {

	/**
	 * Called with the letter under the finger each time it moves onto another letter.
	 */
	void onLetterSelected(String letter);
}
