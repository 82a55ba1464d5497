/*
 * Timer step for the details image pager, run off the UI thread: it advances currentIndex with
 * wraparound and asks the activity's handler to move the pager.
 */
package com.gartenix.diandian;

final class AutoScrollTask implements Runnable {
    final CheduiDetailsActivity activity;

    AutoScrollTask(CheduiDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        synchronized (activity.imagePager) {
            // With 4 images, index 3 wraps to 0; an empty list makes the modulo throw
            // ArithmeticException.
            activity.currentIndex = (activity.currentIndex + 1) % activity.imageViews.size();
            activity.handler.obtainMessage(1).sendToTarget();
        }
    }
}
