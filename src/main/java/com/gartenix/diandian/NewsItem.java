/*
 * Pairs a message title and its detail text for NewsAdapter rows, keeping a reference to the
 * owning activity.
 */
package com.gartenix.diandian;

/**
 * 消息数据项。
 *
 */
final class NewsItem {
	public String title;
	public String detail;

	final PersonalNews activity;
	public NewsItem(PersonalNews activity, String title, String detail) {
		super();
		this.activity = activity;
		this.title = title;
		this.detail = detail;
	}
}
