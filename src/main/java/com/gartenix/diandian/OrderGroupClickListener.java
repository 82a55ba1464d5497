/*
 * Consumes every tap on an order group header by returning true, so the list neither collapses nor
 * expands that group.
 */
package com.gartenix.diandian;

import android.view.View;
import android.widget.ExpandableListView;

/**
 *
 * 点击订单号阻塞点击事件。
 */
final class OrderGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final MyOrderActivity activity;
	OrderGroupClickListener(MyOrderActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;// 阻塞点击事件
	}

}
