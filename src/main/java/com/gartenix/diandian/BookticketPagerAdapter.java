/*
 * Pages a ViewPager through the held BookticketActivity's pageViews list, whose size is the page
 * count. instantiateItem adds the view at a position to the container and returns that same view
 * as the page key. isViewFromObject therefore compares by identity, and destroyItem removes the
 * key as a view.
 */
package com.gartenix.diandian;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class BookticketPagerAdapter extends PagerAdapter {

	final BookticketActivity activity;

	BookticketPagerAdapter(BookticketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
