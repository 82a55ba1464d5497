/*
 * Handles a choice in the drop-off stop dialog. It stores the chosen stop on the activity and
 * updates its button, then narrows the schedulings already filtered by pick-up stop to those that
 * reach the chosen drop-off, and within each it keeps only the details that contain both stops.
 * The result replaces filteredSchedulings, filteredSchedulingSet and allSchedulings, and a new
 * MotorcadeListFragment is swapped into the container to show it. It relies on StopPickerDialog's
 * pick-up handler having set upStopId and filled upFilteredSchedulings first.
 */
package com.gartenix.diandian;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.Stop;

import java.util.ArrayList;

final class DropOffStopClickListener implements DialogInterface.OnClickListener {
	final StopPickerDialog owner;

	DropOffStopClickListener(StopPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// which is the tapped row of the dialog and is used directly as an index into
		// downStopList, so the dialog's items must be listed in that list's order.
		owner.activity.downStopId = ((Stop) owner.activity.downStopList.get(which))
				.getId();
		owner.activity.downStopName = ((Stop) owner.activity.downStopList
				.get(which)).getName();
		owner.activity.downStopButton.setText(owner.activity.downStopName);
		owner.activity.downDialogIndex = which;
		owner.dismiss();
		String downStopId = ((Stop) owner.activity.downStopList.get(which))
				.getId();

		// 过滤下车点
		owner.activity.filteredSchedulings.clear();
		owner.activity.filteredSchedulingSet.clear();
		int upFilteredCount = owner.activity.upFilteredSchedulings.size();
		// First pass: a scheduling is kept when any of its details has a stop with up "0" and the
		// chosen id. The labelled break ends the scan at the first hit, so each scheduling is
		// added at most once.
		for (int j = 0; j < upFilteredCount; j++) {
			Scheduling scheduling = owner.activity.upFilteredSchedulings.get(j);
			int schedulingDetailCount = scheduling.getSchedulingdetails().size();
			schedulingDetailLabel: for (int m = 0; m < schedulingDetailCount; m++) {
				Schedulingdetails detail = scheduling.getSchedulingdetails().get(m);
				boolean isDownStop = false;
				int detailCount = detail.getStops().size();
				for (int n = 0; n < detailCount; n++) {
					if (detail.getStops().get(n).getUp().equalsIgnoreCase("0")
							&& detail.getStops().get(n).getId()
									.equalsIgnoreCase(downStopId)) {
						owner.activity.filteredSchedulings.add(scheduling);
						owner.activity.filteredSchedulingSet.add(scheduling);
						isDownStop = true;
						break;
					}
				}
				if (isDownStop)
					break schedulingDetailLabel;
			}
		}

		// Both copies come from the same list in the same order, so index k names the same
		// scheduling in each. copy1 is read for details, while copy2's detail lists are cleared
		// and then refilled with the matches.
		ArrayList<Scheduling> copy1 = (ArrayList<Scheduling>) SingalRouteSearchResultActivity
				.copyList(owner.activity.filteredSchedulings);

		ArrayList<Scheduling> copy2 = (ArrayList<Scheduling>) SingalRouteSearchResultActivity
				.copyList(owner.activity.filteredSchedulings);
		int size = copy2.size();
		for (int m = 0; m < size; m++)
			copy2.get(m).getSchedulingdetails().clear();
		owner.activity.filteredSchedulings.clear();
		owner.activity.filteredSchedulingSet.clear();

		// keep only the details that contain both the chosen pick-up and drop-off stop
		for (int k = 0; k < copy1.size(); k++) {
			Scheduling scheduling = copy1.get(k);
			for (int m = 0; m < scheduling
					.getSchedulingdetails().size(); m++) {
				Schedulingdetails detail = scheduling.getSchedulingdetails()
						.get(m);
				boolean downStop = false;
				boolean upStop = false;
				for (int n = 0; n < detail.getStops().size(); n++) {
					Stop stop = detail.getStops().get(n);
					if (stop.getUp().equalsIgnoreCase("0")) {
						if (stop.getId().equalsIgnoreCase(downStopId)) {
							downStop = true;
						}
					} else if (stop.getUp().equalsIgnoreCase("1")) {
						if (stop.getId()
								.equalsIgnoreCase(owner.activity.upStopId)) {
							upStop = true;
						}
					}
				}
				if (upStop && downStop) {
					copy2.get(k).getSchedulingdetails().add(detail);
				}
			}
		}

		owner.activity.filteredSchedulings.addAll(copy2);
		owner.activity.filteredSchedulingSet.addAll(copy2);

		// allSchedulings is overwritten with the narrowed list rather than kept as the unfiltered
		// source.
		owner.activity.allSchedulings.clear();
		owner.activity.allSchedulings
				.addAll(owner.activity.filteredSchedulings);
		MotorcadeListFragment fragment = new MotorcadeListFragment(
				owner.activity);
		FragmentManager fm = owner.activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Replacing the fragment in container rebuilds the list from filteredSchedulingSet.
		ft.replace(R.id.container, fragment);
		ft.commit();
	}
}
