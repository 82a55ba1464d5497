/*
 * Consumes every group click on the school index list by returning true, so a tap does not
 * collapse a group.
 */
package com.gartenix.diandian;

import android.view.View;
import android.widget.ExpandableListView;

// 监听上路/返程列表Group
final class SchoolGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final SchoolSelectActivity activity;

	SchoolGroupClickListener(SchoolSelectActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		return true;
	}

}
