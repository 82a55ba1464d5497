/*
 * Filters orders by the status tag of the tapped popup row: it rebuilds activity.orders from
 * responseOrders, taking either the orders whose status matches the tag or every order when the
 * tag is "-1". It then refreshes the adapter, expands every group and always closes the popup.
 */
package com.gartenix.diandian;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.aafoundation.model.Order;

/**
 * 订单过滤器Popup项点击监听器。
 *
 */
final class OrderFilterItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderActivity activity;

	OrderFilterItemClickListener(MyOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String currentTag = view.getTag().toString();
		// With no response orders the current list is left untouched and only the popup is closed.
		if (activity.responseOrders.size() > 0) {
			activity.orders.clear();
			if (!currentTag.equalsIgnoreCase("-1")) {
				int respOrdersCount = activity.responseOrders.size();
				for (int i = 0; i < respOrdersCount; i++) {
					Order order = activity.responseOrders.get(i);
					// Status and tag are compared case-insensitively as strings, e.g. tag "2"
					// keeps only orders whose status is "2".
					if (order.getStatus().equalsIgnoreCase(currentTag)) {
						activity.orders.add(order);
					}
				}
			} else {
				activity.orders.addAll(activity.responseOrders);
			}
			activity.adapter.notifyDataSetChanged();
			// Groups are expanded after the refresh so every order in the new list starts
			// expanded.
			int parentCount = activity.adapter.getGroupCount();
			for (int i = 0; i < parentCount; i++) {
				activity.orderList.expandGroup(i);
			}
		}
		activity.popupMenu.dismiss();
	}
}
