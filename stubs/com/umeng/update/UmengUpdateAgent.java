// Stands in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update), which no registry
// serves: the calls the app makes. It never checks, shows or downloads anything; the app's own
// version check (the server stand-in's version info) is what reports updates.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	/**
	 * Drops the listener; Umeng's agent calls it with each update check's result.
	 */
	public static void setUpdateListener(UmengUpdateListener listener) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		Log.i(TAG, "showUpdateDialog: no update dialog in the stand-in");
	}

	public static void startDownload(Context context, UpdateResponse updateInfo) {
		Log.i(TAG, "startDownload: nothing is downloaded by the stand-in");
	}
}
