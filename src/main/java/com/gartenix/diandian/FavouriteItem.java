/*
 * Holds one favourite entry's display text along with the activity that created it.
 */
package com.gartenix.diandian;

/**
 * 我的收藏数据项。
 *
 */
final class FavouriteItem {
	public String text;
	final MyFavouritesActivity activity;

	public FavouriteItem(MyFavouritesActivity activity, String text) {
		super();
		this.activity = activity;
		this.text = text;
	}

}
