/*
 * Dialog button handler that starts the APK download only when external storage is mounted.
 * Otherwise it shows a toast: storage shared over USB gets its own message, and any other
 * unmounted state is reported as no card. The URL becomes ApkDownloadTask2's only parameter, and
 * fileName names the saved file.
 */
package com.gartenix.diandian;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

/**
 * 手机SD卡下载按钮点击监听器。
 *
 */
final class SdCardDownloadClickListener implements
		DialogInterface.OnClickListener {
	private final String url;
	private final String fileName;
	final MoreActivity activity;
	SdCardDownloadClickListener(MoreActivity activity, String fileName, String url) {
		super();
		this.activity = activity;
		this.fileName = fileName;
		this.url = url;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_SHARED)) {
			Toast.makeText(activity, "手机sd卡不可访问,请关闭usb存储模式后再试",
					Toast.LENGTH_SHORT).show();
		} else if(!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "手机sd卡不存在", Toast.LENGTH_SHORT).show();
		}else{
			// Passing a String[] lets the task cast its parameters back to String[].
			new ApkDownloadTask2(activity, fileName).execute(new String[] { url });
		}
	}
}
