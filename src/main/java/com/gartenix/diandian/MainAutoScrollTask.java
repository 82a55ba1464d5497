package com.gartenix.diandian;

final class MainAutoScrollTask implements Runnable{
    final MainActivity activity;
    private MainAutoScrollTask(MainActivity activity){
        this.activity=activity;
    }
    MainAutoScrollTask(MainActivity activity,byte b){this(activity);
    }


    @Override
    public final void run() {
        synchronized(activity.adPager) {
            activity.currentPage = (activity.currentPage + 1) % activity.adImageViews.size();
            activity.messageHandler.obtainMessage().sendToTarget();
        }
    }
}
