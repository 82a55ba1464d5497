/*
 * Filters the adapter's boards by a typed query and hands the result back to it. Android's Filter
 * runs performFiltering off the UI thread and publishResults on it, so the full list is copied
 * under the adapter's lock.
 */
package com.gartenix.diandian;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class BoardSelectFilter extends Filter {
	
	@Override
	protected final Filter.FilterResults performFiltering(CharSequence constraint) {
		
        Filter.FilterResults result = new Filter.FilterResults();

        // The first call saves the unfiltered items, and later queries always filter this copy,
        // not the narrowed items.
        if (adapter.originalItems == null) {
            synchronized (adapter.lock) {
                adapter.originalItems = new ArrayList(adapter.items);
            }
        }

        if (constraint == null || constraint.length() == 0) {
            synchronized (adapter.lock) {
                ArrayList list = new ArrayList(adapter.originalItems);
                result.values = list;
				result.count = list.size();
			}
		}
		else {
			String query = constraint.toString().toLowerCase();

			ArrayList unfilteredValues = adapter.originalItems;
			int count = unfilteredValues.size();
			// A set, so an item matched by several keys is added only once; result order is the
			// list's order.
			Set set = new LinkedHashSet(count);

			for (int i = 0; i < count; i++){
				Object t = unfilteredValues.get(i);
				String s = t.toString().toLowerCase();
				Set keyValues = (Set) adapter.searchKeys.get(i);

				// an item is only considered when it has at least one search key
				for (Iterator iterator = keyValues.iterator(); iterator.hasNext();){
					String value = iterator.next().toString().toLowerCase();

					// Substring match on lowercased text, so the query "ab" matches a key "xaby"
					// as well as an item whose text contains "ab".
					if (value.indexOf(query) != -1) {
						set.add(t);
						continue;
					}

					if (s.indexOf(query) != -1) {
						set.add(t);
					}
				}

				// Stops once the set holds maxResults items: with maxResults 10, it stops right
				// after the item that brings the size to 10.
				if (adapter.maxResults > 0 && set.size() > adapter.maxResults - 1) {
					break;
				}
			}

			List newValues = BoardSelectAdapter.toList(set);

			result.values = newValues;
			result.count = newValues.size();
		}

		return result;
	}

	@Override
	protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
		adapter.items = (List) results.values;
		// An empty result invalidates the data set instead of just reporting a change.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		}
		else {
			adapter.notifyDataSetInvalidated();
		}
	}

	final BoardSelectAdapter adapter;

	BoardSelectFilter(BoardSelectAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
