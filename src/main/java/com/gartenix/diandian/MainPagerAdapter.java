/*
 * Pages MainActivity's ad ImageViews by adding and removing the same prebuilt instances, so each
 * page object is its own view.
 */
package com.gartenix.diandian;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class MainPagerAdapter extends PagerAdapter {
    final MainActivity activity;

    MainPagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the list, not by the passed object; both are the same view
        // because instantiateItem returns that list entry.
        container.removeView(activity.adImageViews.get(position));
    }

    @Override
    public final int getCount() {
        return activity.adImageViews.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = activity.adImageViews.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
