/*
 * Feeds an expandable list from the activity's cityModels list, where each CityModel is a group
 * headed by its pinyin string and each City in its getCities() list is a child row showing its
 * name. Every call reads that list live, so group counts, child counts and rows all index into the
 * same data, and positions stay valid only while the list is unchanged.
 */
package com.gartenix.diandian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartenix.aafoundation.model.City;
import com.gartenix.aafoundation.model.CityModel;

final class CityExpandableAdapter extends BaseExpandableListAdapter {
	final BoardSelectActivity activity;

	CityExpandableAdapter(BoardSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return activity.cityModels.get(groupPosition).getCities()
				.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// The child position doubles as the id, so ids only hold within one group's current order,
		// which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as is and only its label text is reset, so the line and
		// itemlineheader layouts must both contain a TextView with id tv_lab.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.line,
					null);
		}
		City city = activity.cityModels.get(groupPosition).getCities()
				.get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_lab)).setText(city
				.getName());
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return activity.cityModels.get(groupPosition).getCities().size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return activity.cityModels.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return activity.cityModels.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.itemlineheader, null);
		}
		((TextView) convertView.findViewById(R.id.tv_lab))
				.setText(activity.cityModels.get(groupPosition).getPinyin());
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
