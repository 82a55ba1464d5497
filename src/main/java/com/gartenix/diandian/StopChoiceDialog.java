/*
 * Single-choice dialog for picking boarding and alighting stops in a round-trip search. When shown
 * with showDialog it handles its own taps: the picked boarding stop is stored on the activity, the
 * schedulings are filtered to those with a boarding stop of that id, and a second StopChoiceDialog
 * listing drop-off stops is opened. activity.isReturnMode decides whether the outbound or the
 * return lists and fields are used. showDialogWithCheckedIndex sends taps to StopSelectListener
 * instead.
 */
package com.gartenix.diandian;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.Stop;

/**
 * 站点选择选项对话框。
 *
 */
final class StopChoiceDialog implements DialogInterface.OnClickListener {
	private CharSequence title;
	private String[] items;
	/**
	 * Row checked the next time showDialog opens; it starts at 0, is set by onClick and is reset
	 * by resetSelectedIndex.
	 */
	private int selectedIndex;
	private AlertDialog dialog;
	final RoundRouteSearchResultActivity activity;
	/**
	 * Row checked by showDialogWithCheckedIndex; the boarding dialog copies its value into a newly
	 * created drop-off dialog.
	 */
	int checkedIndex;

	StopChoiceDialog(RoundRouteSearchResultActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * dialog is set only by the show methods and nulled here after dismissal.
	 */
	public final void dismissDialog() {
		dialog.dismiss();
		dialog = null;
	}

	public final void setDialogTitle(CharSequence title) {
		this.title = title;
	}

	public final void setChoiceItems(String[] items) {
		this.items = items;
	}

	public final void resetSelectedIndex() {
		this.selectedIndex = 0;
	}

	public final void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null) {
			builder.setTitle(title);
		}
		// Passing this as the listener sends taps to onClick below.
		dialog = builder.setSingleChoiceItems(items, selectedIndex, this).show();
	}

	public final void showDialogWithCheckedIndex() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null) {
			builder.setTitle(title);
		}
		dialog = builder.setSingleChoiceItems(items, checkedIndex, 
				new StopSelectListener(this)).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dismissDialog();
		if (!activity.isReturnMode) {// 去程
			// which is the tapped row, used as a position in upStops.
			Stop stop = RoundRouteSearchResultActivity.getStopAt(activity.upStops, which);
			activity.startUpId = stop.getId();
			activity.startUpName = stop.getName();
			activity.upStopButton.setText(activity.startUpName);
			this.selectedIndex = which;
			String startUpId = activity.startUpId;
			activity.upSchedulings.clear();
			boolean hasUp;
			// A scheduling is added once, at the first stop with up "1" and a matching id; hasUp
			// breaks out of both inner loops, so a stop repeated across details does not add it
			// twice.
			int schedulingsCount = activity.allSchedulings.size();
			for (int i = 0; i < schedulingsCount; i++) {
				hasUp = false;
				Scheduling scheduling = activity.allSchedulings.get(i);
				int sdCount = scheduling.getSchedulingdetails().size();
				for (int j = 0; j < sdCount; j++) {
					Schedulingdetails sd = scheduling.getSchedulingdetails().get(j);
					int stopsCount = sd.getStops().size();
					for (int k = 0; k < stopsCount; k++) {
						Stop stop2 = sd.getStops().get(k);
						if (stop2.getUp().equalsIgnoreCase("1")
								&& stop2.getId().equalsIgnoreCase(startUpId)) {
							activity.upSchedulings.add(scheduling);
							hasUp = true;
							break;
						}
					}
					if (hasUp) {
						break;
					}
				}
			}
			// 选择了上车点就弹出下车点对话框
			if (activity.downStops.size() > 0) {
				// The drop-off picker is built once and reused, so later openings keep the items
				// and title from its first build.
				if (activity.downStopPicker == null) {
					activity.downStopPicker = new StopChoiceDialog(activity);
					String[] items = new String[activity.downStops.size()];
					int index = 0;
					for (Stop stop2 : activity.downStops) {
						items[index] = stop2.getName();
						index++;
					}
					activity.downStopPicker.setChoiceItems(items);
					activity.downStopPicker.setDialogTitle("请选择下车点");
					activity.downStopPicker.checkedIndex = checkedIndex;
					activity.downStopPicker.showDialogWithCheckedIndex();
				} else {
					activity.downStopPicker.showDialogWithCheckedIndex();
				}
			}
		} else {// 回程
			// Return mode uses returnUpStops and filteredSchedulings and writes startUpId2,
			// startUpName2 and upRouteSchedulings.
			Stop stop = RoundRouteSearchResultActivity.getStopAt(activity.returnUpStops, which);
			activity.startUpId2 = stop.getId();
			activity.startUpName2 = stop.getName();
			// The return boarding stop name is shown on searchButton.
			activity.searchButton.setText(activity.startUpName2);
			this.selectedIndex = which;
			String startUpId = activity.startUpId2;
			activity.upRouteSchedulings.clear();
			boolean hasUp;
			int schedulingsCount = activity.filteredSchedulings.size();
			for (int i = 0; i < schedulingsCount; i++) {
				hasUp = false;
				Scheduling scheduling = activity.filteredSchedulings.get(i);
				int sdCount = scheduling.getSchedulingdetails().size();
				for (int j = 0; j < sdCount; j++) {
					Schedulingdetails sd = scheduling.getSchedulingdetails().get(j);
					int stopsCount = sd.getStops().size();
					for (int k = 0; k < stopsCount; k++) {
						Stop stop2 = sd.getStops().get(k);
						if (stop2.getUp().equalsIgnoreCase("1")
								&& stop2.getId().equalsIgnoreCase(startUpId)) {
							activity.upRouteSchedulings.add(scheduling);
							hasUp = true;
							break;
						}
					}
					if (hasUp) {
						break;
					}
				}
			}
			if (activity.returnDownStops.size() > 0) {	// 打开下车站点对话框
				// Built once as on the outbound path, then always reopened with its stored checked
				// row.
				if (activity.returnDownStopPicker == null) {
					activity.returnDownStopPicker = new StopChoiceDialog(activity);
					String[] items = new String[activity.returnDownStops.size()];
					int index = 0;
					for (Stop stop2 : activity.returnDownStops) {
						items[index] = stop2.getName();
						index++;
					}
					activity.returnDownStopPicker.setChoiceItems(items);
					activity.returnDownStopPicker.setDialogTitle("请选择下车点");
					activity.returnDownStopPicker.checkedIndex = checkedIndex;
				}
				activity.returnDownStopPicker.showDialogWithCheckedIndex();
			}
		}
	}
}
