// Stands in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry
// serves: the session calls the app makes. Nothing is collected or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
