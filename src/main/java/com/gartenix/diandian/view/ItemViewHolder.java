package com.gartenix.diandian.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * class name: ItemViewHolder
 * description: 辅助类
 */
public final class ItemViewHolder {
	
	/**
	 * Holds the row's child views so a reused row skips findViewById.
	 */
	TextView titleView;
	
	ImageView iconView;
}
