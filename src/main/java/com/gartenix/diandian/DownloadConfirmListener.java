package com.gartenix.diandian;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final String saveDir;
    private final String fileName;

    DownloadConfirmListener(MainActivity activity, String saveDir, String fileName) {
        this.activity = activity;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
            Toast.makeText(activity, "手机sd卡不可访问,请关闭usb存储模式后再试", Toast.LENGTH_SHORT).show();
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, "手机sd卡不存在", Toast.LENGTH_SHORT).show();
        } else {
            new ApkDownloadTask(activity, saveDir).execute(fileName);
        }
    }
}
