/*
 * Receives Umeng download callbacks and shows short toasts when a download starts and when it ends
 * with the saved file path; per-percent updates are ignored.
 */
package com.gartenix.diandian;

import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;

/**
 * 应用下载监听器。
 *
 */
final class AppDownloadListener implements UmengDownloadListener {
	final MoreActivity activity;

	AppDownloadListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void OnDownloadEnd(int result, String file) {
		Toast.makeText(activity, "download file path : " + file,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void OnDownloadStart() {
		Toast.makeText(activity, "download start", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void OnDownloadUpdate(int percent) {
	}
}
