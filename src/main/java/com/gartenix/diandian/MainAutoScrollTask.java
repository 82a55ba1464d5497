/*
 * Timer step for the main ad pager: under the adPager lock it advances currentPage with
 * wraparound, then asks messageHandler to move the pager.
 */
package com.gartenix.diandian;

final class MainAutoScrollTask implements Runnable{
    final MainActivity activity;
    MainAutoScrollTask(MainActivity activity){
        this.activity=activity;
    }


    @Override
    public final void run() {
        synchronized(activity.adPager) {
            activity.currentPage = (activity.currentPage + 1) % activity.adImageViews.size();
            activity.messageHandler.obtainMessage().sendToTarget();
        }
    }
}
