/*
 * Handles the Umeng update check result: it closes the loading dialog if it is still open, then
 * shows the update dialog or a toast for the given status. Statuses other than 0 to 3 produce no
 * message.
 */
package com.gartenix.diandian;

import android.util.Log;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 检查更新监听器。
 *
 */
final class UpdateCheckListener implements UmengUpdateListener {
	final MoreActivity activity;

	UpdateCheckListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {
		// Checked first so the dialog is only dismissed while it is actually showing.
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (updateStatus) {
		case 0: // has update
			Log.i("--->", "callback result");
			// updateInfo is handed to Umeng, which builds the update prompt from it.
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(activity, "没有更新", Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			Toast.makeText(activity, "没有wifi连接， 只在wifi下更新",
					Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
