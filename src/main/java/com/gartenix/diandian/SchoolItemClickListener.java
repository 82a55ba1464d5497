/*
 * Returns the tapped school to the calling screen. It reads the name from the row layout's first
 * TextView and the id from its second, puts both into a result Intent with RESULT_OK, and finishes
 * the selection activity.
 */
package com.gartenix.diandian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SchoolItemClickListener implements AdapterView.OnItemClickListener {

	// 宿主Activity
	private final SchoolSelectActivity activity;

	SchoolItemClickListener(SchoolSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();

		i.putExtra("name", ((TextView)((LinearLayout) view).getChildAt(0)).getText());
		i.putExtra("id", ((TextView)((LinearLayout) view).getChildAt(1)).getText());
		// The caller receives the name and id extras.
		this.activity.setResult(Activity.RESULT_OK, i);
		this.activity.finish();
	}
}
