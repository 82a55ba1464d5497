/*
 * Shows each motorcade item of RoundRouteSearchResultActivity as a row holding only its name.
 * getView inflates motorcade_item_layout through the activity's inflater and reuses recycled rows.
 */
package com.gartenix.diandian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Items must be MotorcadeItem or the cast in getView fails. The resource id 0 passed to the
 * superclass is not used, because getView inflates its own layout.
 */
final class MotorcadeItemAdapter extends ArrayAdapter {
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view;
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.motorcade_item_layout, null);
        } else {
            // A recycled row already has the layout, so only its text is replaced below.
            view = convertView;
        }

        TextView s = (TextView) view.findViewById(R.id.motorcade_textview);
        MotorcadeItem motorcadeItem = (MotorcadeItem) getItem(position);
        s.setText(motorcadeItem.motorcadeName);
        
        return view;
	}
	
	/**
	 * Kept only for its layout inflater.
	 */
	private final RoundRouteSearchResultActivity activity;
	public MotorcadeItemAdapter(RoundRouteSearchResultActivity activity, Context context) {
		super(context, 0);
		this.activity = activity;
	}
}
