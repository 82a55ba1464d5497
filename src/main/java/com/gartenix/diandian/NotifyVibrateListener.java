/*
 * Vibrates for one second on each location notify; app must be assigned before the first call.
 */
package com.gartenix.diandian;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public final class NotifyVibrateListener extends BDNotifyListener {

    DianDianAplication app;

    @Override
    public final void onNotify(BDLocation location, float distance) {
        app.vibrator.vibrate(1000);
    }
}
