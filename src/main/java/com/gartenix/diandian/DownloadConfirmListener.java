/*
 * Confirms an APK download from a dialog. It checks external storage, then either shows a toast or
 * starts ApkDownloadTask with the stored file name and URL.
 */
package com.gartenix.diandian;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final String fileName;
    private final String url;

    DownloadConfirmListener(MainActivity activity, String fileName, String url) {
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // MEDIA_SHARED means the card is exported over USB, so it gets its own message before the
        // general not-mounted case.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
            Toast.makeText(activity, "手机sd卡不可访问,请关闭usb存储模式后再试", Toast.LENGTH_SHORT).show();
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, "手机sd卡不存在", Toast.LENGTH_SHORT).show();
        } else {
            // url becomes params[0] in doInBackground.
            new ApkDownloadTask(activity, fileName).execute(url);
        }
    }
}
