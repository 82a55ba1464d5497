/*
 * Pages the activity's prebuilt imageViews list through the View-based PagerAdapter callbacks;
 * each page object is the ImageView itself.
 */
package com.gartenix.diandian;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class DetailsPagerAdapter extends PagerAdapter {
    final CheduiDetailsActivity activity;

    DetailsPagerAdapter(CheduiDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return activity.imageViews.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.imageViews.get(position));

        // The same ImageView is added and returned, so isViewFromObject can compare by identity;
        // destroyItem must remove it before it can be added again.
        return activity.imageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // No state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
