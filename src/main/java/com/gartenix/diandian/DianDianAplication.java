/*
 * Creates the app-wide services once per process, before any screen starts, and keeps them in
 * public fields that screens reach through the Application object.
 */
package com.gartenix.diandian;

import android.app.Application;
import android.os.Vibrator;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * Holds the one LocationClient that every screen shares. Fixes go to AppLocationListener, which
 * hands them to the screen that called setLocationCallback last.
 */
public class DianDianAplication extends Application {

	public LocationClient locationClient;
	/** The screen that receives the location fixes. */
	public LocationCallback locationCallback;
	public Vibrator vibrator;
	public NotifyVibrateListener notifyListener;
	public MKGeneralListener mapListener;

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(this);
		// Registered once here, so screens swap locationCallback instead of registering listeners
		// of their own.
		locationClient.registerLocationListener(new AppLocationListener(this));
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		notifyListener = new NotifyVibrateListener();
		// The listener gets its app field after construction, so it has none until this line runs.
		notifyListener.app = this;
		mapListener = new MapGeneralListener(this);
		// The image loader must be initialised before any screen calls displayImage, so it happens
		// here.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}

	public void setLocationCallback(LocationCallback locationCallback) {
		this.locationCallback = locationCallback;
	}
}
