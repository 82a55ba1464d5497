/*
 * Reads the tapped row as a LinearLayout whose first child TextView supplies the "name" extra and
 * whose second supplies the "city" extra.
 */
package com.gartenix.diandian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hands the tapped row back to the caller with RESULT_OK and closes the
 * activity.
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final BoardSelectActivity activity;

	CityItemClickListener(BoardSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// A row that is not a LinearLayout, or whose children 0 and 1 are not TextViews, throws a
		// ClassCastException here. A row with fewer than two children throws a
		// NullPointerException.
		intent.putExtra("city", ((TextView) ((LinearLayout) view).getChildAt(1)).getText());
		intent.putExtra("name", ((TextView) ((LinearLayout) view).getChildAt(0)).getText());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
