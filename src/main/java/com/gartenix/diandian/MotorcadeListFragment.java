package com.gartenix.diandian;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gartenix.aafoundation.model.Scheduling;

import java.util.Iterator;

/**
 * The activity comes in through the constructor, so the lint check for non-default fragment
 * constructors is suppressed. The system re-creates the fragment through the empty one, and
 * onCreateView takes the activity it is attached to.
 */
@SuppressLint("ValidFragment")
public final class MotorcadeListFragment extends Fragment {
	SingalRouteSearchResultActivity activity;
	private ListView listView;
	private MotorcadeAdapter adapter;

	public MotorcadeListFragment() {
	}

	public MotorcadeListFragment(SingalRouteSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		activity = (SingalRouteSearchResultActivity) getActivity();
		View view = inflater.inflate(R.layout.activity_list, null);

		listView = (ListView) view.findViewById(R.id.list1);
		adapter = new MotorcadeAdapter(this, getActivity());

		// One row per scheduling in filteredSchedulingSet, labelled with its motorcade name, in
		// the set's iteration order.
		Iterator<Scheduling> iterator = activity.filteredSchedulingSet
				.iterator();
		while (iterator.hasNext()) {
			String name = iterator.next().getMotorcade().getName();
			adapter.add(new MotorcadeItem2(this, name));
		}
		// The activity's one footer leaves the list of the fragment this one replaced and joins
		// this list before setAdapter; scrolling to it asks the activity for the next page.
		if (activity.footerView.getParent() != null) {
			((ViewGroup) activity.footerView.getParent()).removeViewInLayout(activity.footerView);
		}
		listView.addFooterView(activity.footerView);
		listView.setOnScrollListener(activity);
		listView.setAdapter(adapter);
		// Row clicks are handled by the activity.
		listView.setOnItemClickListener(activity);
		return view;
	}
}
