/*
 * Whatever message arrives, this rebuilds the held BoardSelectActivity's lists. It sets a fresh
 * CityExpandableAdapter on cityListView and expands all of its groups. It then gives searchInput a
 * BoardSelectAdapter built from the activity's cityNames and cityIds.
 */
package com.gartenix.diandian;

import android.os.Handler;
import android.os.Message;

final class BoardSelectHandler extends Handler {
	final BoardSelectActivity activity;

	BoardSelectHandler(BoardSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.cityAdapter = new CityExpandableAdapter(activity);
		activity.cityListView.setAdapter(activity.cityAdapter);
		// The group count is read from the new adapter once, so the loop expands groups 0 to
		// groupCount - 1; with 3 groups it expands 0, 1 and 2.
		int groupCount = activity.cityAdapter.getGroupCount();
		int i = 0;
		while (i < groupCount) {
			activity.cityListView.expandGroup(i);
			++i;
		}

		activity.suggestAdapter = new BoardSelectAdapter(activity,
				activity, activity.cityNames, activity.cityIds);
		activity.searchInput.setAdapter(activity.suggestAdapter);
	}
}
