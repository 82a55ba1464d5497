/*
 * Shows MotorcadeItem2 entries in a list by writing each item's motorcadeName into the text1 view
 * of the item layout. The superclass gets resource id 0, so getView inflates every row itself, and
 * items are added after construction.
 */
package com.gartenix.diandian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class MotorcadeAdapter extends ArrayAdapter {
	final MotorcadeListFragment fragment;

	public MotorcadeAdapter(MotorcadeListFragment fragment, Context context) {
		super(context, 0);
		this.fragment = fragment;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.item, null);
		}
		MotorcadeItem2 item = (MotorcadeItem2) getItem(position);
		((TextView) convertView.findViewById(R.id.text1))
				.setText(item.motorcadeName);
		return convertView;
	}
}
