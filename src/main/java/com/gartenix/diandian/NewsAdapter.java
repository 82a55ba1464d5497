/*
 * Adapter for the message list: each row shows the title and detail of the NewsItem at its
 * position, inflating news_list_item only when no recycled row is passed in.
 */
package com.gartenix.diandian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 消息界面数据适配器。
 *
 */
final class NewsAdapter extends ArrayAdapter {
	final PersonalNews activity;

	public NewsAdapter(PersonalNews activity,  Context context) {
		// Layout id 0 is passed because getView inflates rows itself.
		super(context, 0);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.news_list_item, null);
		}
		// The title goes into the view with id order_date_text, so news_list_item must contain a
		// view with that id.
		TextView title = (TextView) convertView.findViewById(R.id.order_date_text);
		title.setText(((NewsItem) getItem(position)).title);
		TextView detail = (TextView) convertView.findViewById(R.id.news_detail_text);
		detail.setText(((NewsItem) getItem(position)).detail);
		return convertView;
	} 

}
