package com.gartenix.diandian;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

final class MapGeneralListener implements MKGeneralListener {
    final DianDianAplication app;

    private MapGeneralListener(DianDianAplication app) {
        this.app = app;
    }

    MapGeneralListener(DianDianAplication app, byte b) {
        this(app);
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
