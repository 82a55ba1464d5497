/*
 * Highlights the dot of the selected page in ImagePagerActivity and ignores scroll state and
 * offsets.
 */
package com.gartenix.diandian;

import android.support.v4.view.ViewPager;

final class ImageDotsPageListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImageDotsPageListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Every dot is reset on each selection, so the dots stay correct even when pages are
        // skipped. With 3 dots and position 1, dot 1 is focused and dots 0 and 2 are unfocused.
        for (int i = 0; i < activity.indicators.size(); i++) {
            if (i == position) {
                activity.indicators.get(i).setBackgroundResource(R.drawable.bg_indicator_focused);
            } else {
                activity.indicators.get(i).setBackgroundResource(
                        R.drawable.bg_indicator_unfocused);
            }
        }

    }

}
