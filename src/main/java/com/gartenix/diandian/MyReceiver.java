/*
 * Receives JPush broadcasts and logs each action together with its extras. When the user opens a
 * notification and the app is not in front, it launches the app's splash activity in a new task.
 * The remaining push actions are only logged.
 */
package com.gartenix.diandian;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";
	
	/**
	 * Builds a log text of every extra. The notification id is read as an int because it is stored
	 * that way; every other key is read as a string.
	 */
	private static String bundleToString(Bundle bundle){
        StringBuilder builder = new StringBuilder();
        for(String key : bundle.keySet()){
            if(key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)){
                builder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else{
                builder.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return builder.toString();
    }
	
    /**
     * Checks up to 100 running tasks. It returns true only if some task has both its top and base
     * activity in the given package.
     */
    private static boolean isAppOnTop(Context context, final String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);
        for(ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            if (taskInfo.topActivity.getPackageName().equals(packageName) && taskInfo.baseActivity.getPackageName().equals(packageName))
                return true;
        }

        return false;
    }

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceive(Context context, Intent intent) {
		// The bundle is used without a null check, so every broadcast received here must carry
		// extras.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		String data = bundle.getString("cn.jpush.android.ALERT");
		// Skips an alert that is missing or is the literal text "null".
		if(data != null && !data.equalsIgnoreCase("null")){
			SimpleDateFormat format = new SimpleDateFormat("");
			String key = bundle.getString("cn.jpush.android.ALERT");
			String value = format.format(new Date());
		}
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
	        	
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			// Nothing is started when the app is already in front, so a tapped notification does
			// not open a second copy of the app.
			if (!isAppOnTop(context, "com.gartenix.diandian")) {
				Intent i = new Intent();
					   i.setComponent(new ComponentName("com.gartenix.diandian",
							   "com.gartenix.diandian.StartSpashActivity"));
					   i.setAction("android.intent.action.VIEW");
					   // Needed because a receiver's context is not an activity, and starting an
					   // activity from it requires a new task.
					   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   context.startActivity(i);
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
	
}
