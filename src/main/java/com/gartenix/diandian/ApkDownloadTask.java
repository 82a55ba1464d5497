/*
 * Downloads an APK from the URL passed to execute into a folder on external storage. It reports
 * progress through one status-bar notification and opens the package installer when it finishes.
 * onPreExecute runs first on the UI thread: it picks saveDir and posts the starting notification.
 * doInBackground streams the file and publishes fractions, onProgressUpdate throttles them into
 * notification updates, and onPostExecute picks the failure or install branch from the returned
 * string. notification and notificationManager are created in onPreExecute and used by every later
 * step, so the steps must run in that order.
 */
package com.gartenix.diandian;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class ApkDownloadTask extends AsyncTask<String, Float, String> {
    final MainActivity activity;

    private Notification notification;
    private NotificationManager notificationManager;
    private Intent intent;
    private PendingIntent pendingIntent;
    private String saveDir;
    private String fileName;
    /**
     * Percentage last shown, advanced in steps of 5; zero means nothing has been shown yet.
     */
    private int lastProgress;

    public ApkDownloadTask(MainActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    protected final String doInBackground(String... params) {
        FileOutputStream outStream = null;
        InputStream inputStream = null;
        URL url = null;
        try {
            url = new URL(params[0]);
            URLConnection conn = url.openConnection();
            conn.connect();

            // Denominator of the progress fraction, so a 2048-byte body read in 512-byte chunks
            // publishes 0.25, 0.5, 0.75 and 1.0.
            int totalLength = conn.getContentLength();
            inputStream = conn.getInputStream();
            String pathnameStr = saveDir + fileName;
            File pathName = new File(pathnameStr);
            pathName.createNewFile();
            outStream = new FileOutputStream(pathName);

            int length = 0;
            int totalReadLen = 0;
            byte[] buffer = new byte[1024];

            // Reads up to 1024 bytes per pass and ends when read returns -1; each chunk's progress
            // is published before that chunk is written.
            while ((length = inputStream.read(buffer)) > 0) {
                totalReadLen += length;
                // 发布进度
                publishProgress((totalReadLen / (float) totalLength));
                outStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while connecting, creating the file or copying returns null, which
            // onPostExecute turns into the failure notification.
            return null;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failure while closing either stream also returns null, replacing the success
                // result.
                return null;
            }
        }
        return "success";
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // 结果为空
        if (result == null) {
            intent = new Intent();
            pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
            notification.icon = android.R.drawable.stat_sys_download;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = "下载失败";
            notification.setLatestEventInfo(activity, "点点生活下载失败", "0%", pendingIntent);
            // Every notification here uses id 0, so this one replaces the progress entry.
            notificationManager.notify(0, notification);
        } else {
            // Rebuilds the path doInBackground wrote to, starts the installer at once, and
            // attaches the same intent to the notification so tapping it reopens the installer.
            File saveFile = new File(saveDir + fileName);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.fromFile(saveFile);
            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            activity.startActivity(installIntent);

            pendingIntent = PendingIntent.getActivity(activity, 0, installIntent, 0);
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = "下载完成";
            notification.setLatestEventInfo(activity, "点击安装", "100%", pendingIntent);
            notificationManager.notify(0, notification);
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The trailing separator lets doInBackground append fileName directly.
            saveDir = Environment.getExternalStorageDirectory() + File.separator + "diandian" + File.separator;
            File dir = new File(saveDir);
            // mkdir creates only the last directory level and its result is ignored, so a folder
            // that already exists is fine.
            dir.mkdir();
        }
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        intent = new Intent();
        pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        notification.icon = android.R.drawable.stat_sys_download;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = "开始下载";
        notification.setLatestEventInfo(activity, "点点生活", "0%", pendingIntent);
        notificationManager.notify(0, notification);
    }

    @Override
    protected final void onProgressUpdate(Float... values) {
        // The first call always posts and sets lastProgress to 5. Later calls post only when the
        // percent minus 5 exceeds lastProgress. At 12%, 7 > 5, so it posts and lastProgress
        // becomes 10. Because each post adds only 5, a large jump is caught up over the following
        // callbacks.
        if (lastProgress == 0 || (int) (values[0] * 100) - 5 > lastProgress) {
            lastProgress += 5;
            intent = new Intent();
            pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
            notification.icon = android.R.drawable.stat_sys_download;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = "开始下载";
            notification.setLatestEventInfo(activity, "点点生活正在下载……", (int) (values[0] * 100) + "%", pendingIntent);
            notificationManager.notify(0, notification);
        }

        super.onProgressUpdate(values);
    }
}
