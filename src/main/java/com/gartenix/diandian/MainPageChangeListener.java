package com.gartenix.diandian;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    private int currentPage;

    private MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
        this.currentPage = 0;
    }

    MainPageChangeListener(MainActivity activity, byte b) {
        this(activity);

    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int arg0) {
        synchronized (activity.adPager) {
            activity.currentPage = arg0;
        }
        activity.dotViews.get(currentPage).setBackgroundResource(R.drawable.bg_indicator_unfocused);
        activity.dotViews.get(arg0).setBackgroundResource(R.drawable.bg_indicator_focused);
        currentPage = arg0;
    }
}
