/*
 * Forwards each non-null location fix from the location client to the application's
 * locationCallback, which must already be set when a fix arrives.
 */
package com.gartenix.diandian;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class AppLocationListener implements BDLocationListener {

    final DianDianAplication app;

    public AppLocationListener(DianDianAplication app) {
        this.app = app;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location != null) {
            app.locationCallback.onLocation(location);
        }
    }

    @Override
    public final void onReceivePoi(BDLocation location) {
        if (location != null) {
            @SuppressWarnings("unused")
            LocationCallback callback = app.locationCallback;
        }
    }

}
