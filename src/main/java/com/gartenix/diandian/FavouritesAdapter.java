/*
 * Adapter for the favourites list: a row layout is inflated only when no recycled view is given,
 * then its text view is filled from the FavouriteItem at that position.
 */
package com.gartenix.diandian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 我的收藏数据适配器。
 *
 */
final class FavouritesAdapter extends ArrayAdapter {
	final MyFavouritesActivity activity;

	public FavouritesAdapter(MyFavouritesActivity activity,  Context context) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default row creation is never used.
		super(context, 0);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.favourite_list_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.favourite_text);
		// Items added to this adapter must be FavouriteItem instances, or this cast fails.
		text.setText(((FavouriteItem) getItem(position)).text);
		return convertView;
	}
}
