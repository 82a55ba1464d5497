/*
 * Moves the main ad pager to activity.currentPage on every message, whatever its what value.
 */
package com.gartenix.diandian;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.adPager.setCurrentItem(activity.currentPage);
    }

}
