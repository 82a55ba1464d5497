/*
 * Runs on the thread that created the handler once loading finishes, and fills both school views
 * from activity.schools. The first is a pinyin-grouped index list with every group expanded. The
 * second is the filterable adapter behind the search box. Setting pinyinAdapter here is what lets
 * the letter bar start moving the list.
 */
package com.gartenix.diandian;

import android.os.Handler;
import android.os.Message;

import org.pingyin.PinyinIndexAdapter;

// 加载学校列表
final class SchoolLoadHandler extends Handler {

	// 宿主Activity
	private final SchoolSelectActivity activity;

	/**
	 * 构造方法
	 */
	SchoolLoadHandler(SchoolSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// 1.装配学校列表
		this.activity.pinyinAdapter = new PinyinIndexAdapter(this.activity, this.activity.schools);
		this.activity.listView.setAdapter(this.activity.pinyinAdapter);

		for (int i = 0; i < this.activity.pinyinAdapter.getGroupCount(); i++) {
			this.activity.listView.expandGroup(i);
		}

		// 2.装配自动完成列表
		this.activity.schoolAdapter = new SchoolFilterAdapter(this.activity, this.activity, this.activity.schools);
		this.activity.searchInput.setAdapter(this.activity.schoolAdapter);

	}
}
