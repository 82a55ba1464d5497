/*
 * Drives the two-step stop choice on SingalRouteSearchResultActivity. As the pick-up dialog,
 * show() lists the items and onClick handles the tap. onClick stores the stop and collects into
 * upFilteredSchedulings every scheduling with a detail that holds that stop as a pick-up. It then
 * builds a second instance listing downStops and opens it through showWithSelection, whose taps go
 * to DropOffStopClickListener. The pick-up preselection is kept in this instance's selectedIndex,
 * and the drop-off one in the activity's downDialogIndex.
 */
package com.gartenix.diandian;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.Stop;

import java.util.Iterator;

final class StopPickerDialog implements DialogInterface.OnClickListener {
	final SingalRouteSearchResultActivity activity;
	private AlertDialog dialog;
	private CharSequence title;
	private String[] items;
	private int selectedIndex;

	StopPickerDialog(SingalRouteSearchResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * Must come after show() or showWithSelection(), because dialog is null before then. Since it
	 * is nulled here, a second dismiss throws a NullPointerException.
	 */
	public final void dismiss() {
		dialog.dismiss();
		dialog = null;
	}

	/**
	 * Writes the activity's downDialogIndex, which showWithSelection preselects. selectedIndex,
	 * used by show(), is left unchanged.
	 */
	public final void setSelectedIndex(int index) {
		activity.downDialogIndex = index;
	}

	public final void setTitle(CharSequence title) {
		this.title = title;
	}

	public final void setItems(String[] items) {
		this.items = items;
	}

	public final void resetSelection() {
		this.selectedIndex = 0;
	}

	public final void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null) {
			builder.setTitle(title);
		}
		dialog = builder.setSingleChoiceItems(items, selectedIndex, this)
				.show();
	}

	public final void showWithSelection() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null) {
			builder.setTitle(title);
		}
		System.out.println(activity.downDialogIndex);
		dialog = builder.setSingleChoiceItems(items, activity.downDialogIndex,
				new DropOffStopClickListener(this)).show();
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		activity.upStopId = ((Stop) activity.upStopList.get(which)).getId();
		activity.upStopName = ((Stop) activity.upStopList.get(which)).getName();
		activity.upStopButton.setText(activity.upStopName);
		// Keeping the tap makes a later show() of this same instance preselect it.
		selectedIndex = which;
		dismiss();
		String upStopId = ((Stop) activity.upStopList.get(which)).getId();
		activity.upFilteredSchedulings.clear();
		int totalPaths = activity.schedulings.size();
		// The labelled break ends the detail scan at the first pick-up match, so each scheduling
		// is added at most once.
		for (int i = 0; i < totalPaths; i++) {
			Scheduling scheduling = activity.schedulings.get(i);
			int totalSlots = scheduling.getSchedulingdetails().size();
			scehduling_found: for (int j = 0; j < totalSlots; j++) {
				Schedulingdetails slot = scheduling.getSchedulingdetails()
						.get(j);
				int upDownStops = slot.getStops().size();
				boolean matchedUp = false;
				for (int k = 0; k < upDownStops; k++) {
					Stop stop = slot.getStops().get(k);
					if (stop.getUp().equalsIgnoreCase("1")
							&& stop.getId().equalsIgnoreCase(upStopId)) {
						activity.upFilteredSchedulings.add(scheduling);
						matchedUp = true;
					}
					if (matchedUp)
						break scehduling_found;
				}
			}
		}
		// When downStops is empty no drop-off dialog opens. upFilteredSchedulings is still
		// refilled.
		if (activity.downStops.size() > 0) {
			activity.downStopDialog = new StopPickerDialog(activity);
			String[] downStopNameList = new String[activity.downStops.size()];
			Iterator<Stop> iterator = activity.downStops.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				downStopNameList[i] = iterator.next().getName();
				i += 1;
			}
			activity.downStopDialog.setItems(downStopNameList);
			activity.downStopDialog.setTitle("请选择下车点");
			// Hands the activity's own downDialogIndex back to it, so the previous drop-off choice
			// stays preselected.
			activity.downStopDialog.setSelectedIndex(activity.downDialogIndex);
			activity.downStopDialog.showWithSelection();
		}
	}
}
