/*
 * Caches the five text views of an order detail row, so OrderExpandableAdapter looks them up once
 * per inflated row and then reuses them through the view tag.
 */
package com.gartenix.diandian;

import android.widget.TextView;

/**
 * 订单明细子项视图持有者类。
 *
 */
final class OrderChildViewHolder {
	public TextView dateView;
	public TextView nameView;
	public TextView timeView;
	public TextView priceView;
	public TextView statusView;
	final MyOrderActivity activity;

	OrderChildViewHolder(MyOrderActivity activity) {
		super();
		this.activity = activity;
	}
}
