/*
 * Logs map network and permission errors under the APPLOG tag with fixed messages; the error codes
 * are not logged.
 */
package com.gartenix.diandian;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

final class MapGeneralListener implements MKGeneralListener {
    final DianDianAplication app;

    MapGeneralListener(DianDianAplication app) {
        this.app = app;
    }

    @Override
    public final void onGetNetworkState(int iError) {
        Log.e("APPLOG", "网络错误");
    }

    @Override
    public final void onGetPermissionState(int iError) {
        Log.e("APPLOG", "授权验证错误");
    }
}
