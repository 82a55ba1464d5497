/*
 * Keeps exactly one tab highlighted as the pager moves: the previously selected tab gets the
 * normal background back, and the tab at the new page index gets the selected one.
 */
package com.gartenix.diandian;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public final void onPageSelected(int position) {
        // selectedTab is null until the first page selection, so there is no previous tab to reset
        // then.
        if(activity.selectedTab != null){
            activity.selectedTab.setBackgroundResource(R.drawable.tab_liandang_bg);
        }
        
        // tabViews is indexed by page position, so it needs one tab for each page.
        TextView currentTab = (TextView) activity.tabViews.get(position);
        currentTab.setBackgroundResource(R.drawable.tab_context_bg);
        activity.selectedTab = currentTab;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetpixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    TabPageChangeListener(BookticketActivity activity){
        super();
        this.activity = activity;
    }
	final BookticketActivity activity;
}
