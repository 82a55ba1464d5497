/*
 * Keeps MainActivity's currentPage and ad dot indicators in step with the selected page.
 */
package com.gartenix.diandian;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    /**
     * Highlighted dot, local to this listener; 0 matches the first page.
     */
    private int currentPage;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
        this.currentPage = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Uses the same lock as MainAutoScrollTask, so a swipe and the timer's read-add-write of
        // currentPage cannot interleave.
        synchronized (activity.adPager) {
            activity.currentPage = position;
        }
        activity.dotViews.get(currentPage).setBackgroundResource(R.drawable.bg_indicator_unfocused);
        activity.dotViews.get(position).setBackgroundResource(R.drawable.bg_indicator_focused);
        currentPage = position;
    }
}
