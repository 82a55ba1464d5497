package com.gartenix.diandian;

import android.support.v4.view.ViewPager;

final class DetailsPageChangeListener implements ViewPager.OnPageChangeListener {
    final CheduiDetailsActivity activity;
    private int currentPage;

    private DetailsPageChangeListener(CheduiDetailsActivity activity) {
        this.activity = activity;
        this.currentPage = 0;
    }

    DetailsPageChangeListener(CheduiDetailsActivity activity, byte b) {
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
        activity.currentIndex = arg0;
        activity.dotViews.get(currentPage).setBackgroundResource(
                R.drawable.bg_indicator_unfocused);
        activity.dotViews.get(arg0).setBackgroundResource(
                R.drawable.bg_indicator_focused);
        currentPage = arg0;
    }
}
