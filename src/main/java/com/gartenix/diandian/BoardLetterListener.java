/*
 * Moves the board list to the group for a letter tapped on the letter bar; the host activity maps
 * the letter to a position, and -1 leaves the list where it is.
 */
package com.gartenix.diandian;

import com.gartenix.diandian.view.OnLetterChangedListener;

final class BoardLetterListener implements OnLetterChangedListener {

	// 宿主Activity
	private final BoardSelectActivity activity;

	/**
	 * 构造方法
	 */
	BoardLetterListener(BoardSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String letter) {
		System.out.println(letter);

		int letterPosition = this.activity.getLetterPosition(letter);

		if (letterPosition != -1) {
			this.activity.cityListView.setSelectedGroup(letterPosition - 1);
		}
	}

}
