// Stands in for org.pingyin.PinyinIndexAdapter, outside code that no registry serves: an
// ExpandableListAdapter that groups the schools by the pinyin initial of their names. Groups are
// the letters A to Z that occur, then "#" for names starting with anything else; inside a group
// the schools keep the order of the list given. Each row is a horizontal LinearLayout holding the
// school's name (child 0) and its id (child 1, hidden).
package org.pingyin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.aafoundation.model.SchoolModel;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

public class PinyinIndexAdapter extends BaseExpandableListAdapter {

	/** The group letters, in group order. */
	public static final class KeyList {
		private final ArrayList<String> keys = new ArrayList<String>();

		/** The group position of the letter (either case), or -1 when no group has it. */
		public int indexOfKey(String key) {
			return keys.indexOf(key.toUpperCase());
		}
	}

	/** The schools of each group, at the group's position in the key list. */
	public static final class Grouping {
		private final KeyList keyList = new KeyList();
		private final ArrayList<ArrayList<SchoolModel>> groups = new ArrayList<ArrayList<SchoolModel>>();

		public KeyList getKeyList() {
			return keyList;
		}
	}

	private final Context context;
	private final Grouping grouping = new Grouping();

	public PinyinIndexAdapter(Context context, List schools) {
		this.context = context;
		String keys = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
		for (int k = 0; k < keys.length(); k++) {
			String key = String.valueOf(keys.charAt(k));
			ArrayList<SchoolModel> group = new ArrayList<SchoolModel>();
			for (Object each : schools) {
				SchoolModel school = (SchoolModel) each;
				if (initialOf(school.getName()).equals(key)) {
					group.add(school);
				}
			}
			if (group.size() > 0) {
				grouping.keyList.keys.add(key);
				grouping.groups.add(group);
			}
		}
	}

	/** The upper-case pinyin initial of the name's first character, or "#". */
	static String initialOf(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char c = name.charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(c).toUpperCase();
		}
		String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
		if (readings != null && readings.length > 0) {
			return readings[0].substring(0, 1).toUpperCase();
		}
		return "#";
	}

	public Grouping getGrouping() {
		return grouping;
	}

	@Override
	public int getGroupCount() {
		return grouping.groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return grouping.groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return grouping.keyList.keys.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return grouping.groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView letterView = (TextView) convertView;
		if (letterView == null) {
			letterView = new TextView(context);
			letterView.setPadding(20, 6, 20, 6);
			letterView.setTextColor(Color.WHITE);
			letterView.setBackgroundColor(Color.parseColor("#3399ff"));
		}
		letterView.setText((String) getGroup(groupPosition));
		return letterView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(20, 16, 20, 16);
			row.setBackgroundColor(Color.WHITE);
			TextView nameView = new TextView(context);
			nameView.setTextColor(Color.BLACK);
			TextView idView = new TextView(context);
			idView.setVisibility(View.GONE);
			row.addView(nameView);
			row.addView(idView);
		}
		SchoolModel school = (SchoolModel) getChild(groupPosition, childPosition);
		((TextView) row.getChildAt(0)).setText(school.getName());
		((TextView) row.getChildAt(1)).setText(school.getId());
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
