/*
 * Presents the activity's orders list as an expandable list: each group is one order showing its
 * number, and each child is one of that order's detail entries with date, name, start time, price
 * and order status. Counts and contents are read from activity.orders on every call, so code that
 * changes that list must call notifyDataSetChanged afterwards. Group and child objects and ids are
 * simply their positions.
 */
package com.gartenix.diandian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartenix.aafoundation.model.Order;
import com.gartenix.aafoundation.model.Orderdetails;

/**
 * 可扩展订单类列Adapter
 *
 */
final class OrderExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Returns the boxed position, not the detail object; row data is looked up in activity.orders.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		OrderChildViewHolder holder;
		// A new row is inflated and its views cached in a holder stored as the tag; recycled rows
		// reuse the tagged holder.
		if (convertView == null) {
			holder = new OrderChildViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(
					R.layout.order_detail_list_item, null);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.order_date_text);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.order_name_text);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.order_time_text);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.order_price_text);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.order_status_text);
			convertView.setTag(holder);
		} else {
			holder = (OrderChildViewHolder) convertView.getTag();
		}
		// Status comes from the parent order, so every child of one order shows the same status.
		final Order order = activity.orders.get(groupPosition);
		Orderdetails detail = order.getOrderdetails().get(
				childPosition);
		holder.dateView.setText(detail.getDate());
		holder.nameView.setText(detail.getName());
		holder.nameView.setSelected(true);
		// Cuts the start time at its last colon, e.g. "08:30:00" becomes "08:30".
		holder.timeView.setText(detail.getStart_time().substring(0,
				detail.getStart_time().lastIndexOf(":")));
		holder.priceView.setText("￥" + detail.getPrice());
		// Status codes "1" to "4" map to cancelled, paid, confirmed and used; any other code
		// leaves the status text empty.
		String status = "";
		if (order.getStatus().equalsIgnoreCase("1")) {
			status = "已取消";
		} else if (order.getStatus().equalsIgnoreCase("2")) {
			status = "已支付";
		} else if (order.getStatus().equalsIgnoreCase("3")) {
			status = "已确认";
		} else if (order.getStatus().equalsIgnoreCase("4")) {
			status = "已使用";
		}
		holder.statusView.setText(status);
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		return activity.orders.get(groupPosition).getOrderdetails().size();
	}

	public final Object getGroup(int groupPosition) {
		return groupPosition;
	}

	public final int getGroupCount() {
		return activity.orders.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.order_list_item, null);
		}
		TextView orderNumberText = ((TextView) convertView
				.findViewById(R.id.order_number_text));
		orderNumberText.setText("订单号:"
				+ activity.orders.get(groupPosition).getOrder_number());
		return convertView;
	}

	/**
	 * Ids are positions, so they change whenever the orders list is filtered or reordered.
	 */
	public final boolean hasStableIds() {
		return false;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	final MyOrderActivity activity;

	OrderExpandableAdapter(MyOrderActivity activity) {
		super();
		this.activity = activity;
	}
}
