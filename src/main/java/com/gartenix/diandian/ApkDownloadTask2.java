/*
 * Downloads one file from a URL into a folder on external storage on a background thread, shows
 * progress in a status-bar notification, and on success opens the package installer for the saved
 * file. onPreExecute picks the save folder and posts the first notification, doInBackground
 * streams the bytes and publishes fractions, onProgressUpdate rewrites the notification, and
 * onPostExecute switches it to a finished or failed state. Every stage posts with notification id
 * 0, so each notify replaces the previous entry rather than adding one. saveDir, notification and
 * notificationManager are assigned only in onPreExecute, and the later stages read them.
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

/**
 * 应用下载任务。
 *
 */
final class ApkDownloadTask2 extends AsyncTask {

	private Notification notification;
	private NotificationManager notificationManager;
	private Intent intent;
	private PendingIntent pendingIntent;
	private String fileName;
	private String saveDir;
	/**
	 * Percentage threshold for notification refreshes; it rises by 5 each time a refresh is shown,
	 * whatever the actual percentage was.
	 */
	private int lastProgress;
	final MoreActivity activity;

	public ApkDownloadTask2(MoreActivity activity, String fileName) {
		super();
		this.activity = activity;
		this.fileName = fileName;
	}

	/**
	 * Only uri[0] is used; returns "success" once the whole body has been read and written, or
	 * null if any step throws, which onPostExecute treats as failure.
	 */
	private String downloadFile(String... uri) {
		String result = null;
		FileOutputStream fos = null;
		InputStream is = null;
		int tempLength = 0;
		int maxLength = 0;
		try {
			URL url = new URL(uri[0]);
			URLConnection connection = url.openConnection();
			connection.connect();
			// The length the connection reports for the body; each progress value is bytes so far
			// divided by this, e.g. 2048 of 10240 gives 0.2.
			maxLength = connection.getContentLength();
			is = connection.getInputStream();

			// saveDir ends with a separator, so plain concatenation gives the folder followed by
			// the file name.
			String filePath = saveDir + fileName;
			File file = new File(filePath);
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			// Reads at most 1024 bytes per pass and stops when read returns -1 at end of stream.
			while ((len = is.read(buffer)) > 0) {
				tempLength += len;
				// Progress for a chunk is published before that chunk is written to the file.
				publishProgress(new Float[] { (float) tempLength / maxLength });
				fos.write(buffer, 0, len);
			}
			result = "success";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// 连接失败时输出流尚未创建
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A failure while closing turns an earlier "success" into null, so the download is
				// reported as failed.
				result = null;
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The shown caller passes a String[] directly to execute, so the varargs array is that
		// String[] and the cast holds.
		return downloadFile((String[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Non-null means downloadFile reached "success".
		if (result != null) {
			// 安装
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type makes the view intent open the installer for the saved
			// file.
			intent.setDataAndType(
					Uri.fromFile(new File(saveDir + fileName)),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			// 更改通知样式
			PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
					intent, 0);
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.tickerText = "下载完成";
			notification.setLatestEventInfo(activity, "点击安装", "100%",
					pendingIntent);
			// Same id 0, so this replaces the progress notification; tapping it fires the install
			// intent again.
			notificationManager.notify(0, notification);
		} else {
			// 更改通知样式
			this.intent = new Intent();
			// The failure notification gets a pending intent wrapping an Intent with no action or
			// target.
			PendingIntent pendingIntent = PendingIntent.getActivity(activity,
					0, intent, 0);
			notification.icon = android.R.drawable.stat_sys_download;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.tickerText = "下载失败";
			notification.setLatestEventInfo(activity, "点点生活下载失败",
					"0%", pendingIntent);
			notificationManager.notify(0, notification);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// 下载apk文件到SD卡的diandian目录
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			// The folder is created only when storage is mounted; mkdir leaves an existing folder
			// as it is.
			saveDir = Environment.getExternalStorageDirectory()
					+ File.separator + "diandian" + File.separator;
			new File(saveDir).mkdir();
		}

		notificationManager = (NotificationManager)
				activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		intent = new Intent();
		pendingIntent = PendingIntent.getActivity(activity, 0,
				intent, 0);
		notification.icon = android.R.drawable.stat_sys_download;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(activity, "点点生活", "0%",
				pendingIntent);
		notificationManager.notify(0, notification);
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		Float[] data = (Float[])progress;
		// Refreshes only on the first call or when the percentage exceeds lastProgress by more
		// than 5. Example: at 1% it shows and lastProgress becomes 5; at 9% (9-5=4) it is skipped;
		// at 11% (11-5=6) it shows and lastProgress becomes 10.
		if (lastProgress == 0
				|| (int) (data[0] * 100 - lastProgress) > 5) {
			lastProgress += 5;
			intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(activity,
					0, intent, 0);
			notification.icon = android.R.drawable.stat_sys_download;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.tickerText = "开始下载";

			notification.setLatestEventInfo(activity,
					"点点生活正在下载……", (int) (data[0] * 100) + "%",
					pendingIntent);
			notificationManager.notify(0, notification);
		} 
		super.onProgressUpdate(progress);
	}

}
