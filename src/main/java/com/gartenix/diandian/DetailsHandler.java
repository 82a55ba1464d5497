/*
 * Handles two messages from CheduiDetailsActivity on this handler's thread. what 0 wires up the
 * image pager once the images exist and starts auto-scrolling. what 1, sent by AutoScrollTask,
 * moves the pager to currentIndex.
 */
package com.gartenix.diandian;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class DetailsHandler extends Handler {
    final CheduiDetailsActivity activity;

    DetailsHandler(CheduiDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.pagerAdapter = new DetailsPagerAdapter(activity);
                activity.imagePager.setAdapter(activity.pagerAdapter);
                activity.imagePager
                        .setOnPageChangeListener(new DetailsPageChangeListener(activity));
                activity.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                // The first step runs after 1 second and then every 5 seconds on the executor's
                // thread; the task only posts back here, so pager calls stay on this handler's
                // thread.
                activity.scheduledExecutor.scheduleAtFixedRate(new AutoScrollTask(activity),
                        1, 5, TimeUnit.SECONDS);
                break;
            case 1:
                activity.imagePager.setCurrentItem(activity.currentIndex);
                break;
        }
    }
}
