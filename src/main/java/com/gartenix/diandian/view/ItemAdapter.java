package com.gartenix.diandian.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gartenix.diandian.R;

/**
 * class name: ItemAdapter
 * 适配器
 */
public final class ItemAdapter extends SimpleAdapter {
	
	final ItemSelectDialog dialog;
	
	public ItemAdapter(ItemSelectDialog dialog,Context context) {
		// Rows come from dialog.items through the overridden methods; SimpleAdapter's own data,
		// from and to are passed as null.
		super(context, null, 0, null, null);
		this.dialog = dialog;
	}
	
	@Override
	public final int getCount() {
		return dialog.items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ItemViewHolder) {
			holder = (ItemViewHolder) convertView.getTag(R.layout.pop_item);
		} else {
			// Inflated with a null parent, so layout params come only from the layout itself.
			convertView = LayoutInflater.from(dialog.context).inflate(R.layout.pop_item, null, true);
			holder = new ItemViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.camera_menu_main_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.camera_menu_main_icon_bg);
		}
		convertView.setTag(holder);
		// The holder is stored under both the plain tag and a keyed tag; the reuse branch reads
		// the keyed one.
		convertView.setTag(R.layout.pop_item, holder);

		// items must hold ListItem objects; any other type throws ClassCastException here.
		ListItem item = (ListItem) dialog.items.get(position);
		holder.titleView.setText(item.title);
		holder.iconView.setBackgroundResource(item.iconRes);
		// This replaces the holder set above as the plain tag with the item id.
		convertView.setTag(item.itemId);
		return convertView;
	}

}
