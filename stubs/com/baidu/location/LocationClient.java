// Stands in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
// serves. It acts as the device: start() delivers a fix to the registered listeners on the main
// looper, and again every scan span while the client runs, until stop(). The fix comes from the
// System properties "diandian.city", "diandian.lat", "diandian.lon" and "diandian.addr"
// (default: Zhuhai), read at each fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fixTask = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			// A listener may have stopped the client while handling the fix.
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * Ignores the context, which the Baidu client uses to reach its location service; fixes here
	 * come from System properties instead.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fixTask);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fixTask);
	}

	static BDLocation currentFix() {
		return new BDLocation(System.getProperty("diandian.city", "珠海市"),
				Double.parseDouble(System.getProperty("diandian.lat", "22.2710")),
				Double.parseDouble(System.getProperty("diandian.lon", "113.5767")),
				System.getProperty("diandian.addr", "广东省珠海市香洲区人民东路"));
	}
}
