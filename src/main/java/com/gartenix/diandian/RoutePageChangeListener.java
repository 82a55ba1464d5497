/*
 * Keeps the two-page search screen in step with the ViewPager. On each selection it moves the tab
 * highlight, sets isReturnMode and, once four stop sets are saved, swaps upStops and downStops to
 * that direction's pair. The return page is refused until an outbound scheduling is chosen.
 */
package com.gartenix.diandian;

import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

final class RoutePageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		// selectedTabView holds the currently highlighted tab. It is null before
		// any page is selected.
		if(activity.selectedTabView != null)
			activity.selectedTabView.setBackgroundResource(R.drawable.pushbutton_out_background);
		// tabViews is indexed by page position, so it needs one tab for each page.
		TextView selectedTab = activity.tabViews.get(position);
		selectedTab.setBackgroundResource(R.drawable.pushbutton_down_background);
		activity.selectedTabView = selectedTab;
		
		if(position == 0) {
			activity.isReturnMode = false;
			//恢复原有的已选择的上下车站点
			if(activity.savedStopSets.size() == 4) {
				activity.upStops = activity.savedStopSets.get(0);
				activity.downStops = activity.savedStopSets.get(1);
			}
			
		} else if(position == 1) {
			//还没有选择去程，则不能切换到返程
			if(activity.selectedScheduling == null) {
				// The highlight has already moved to tab 1 and isReturnMode is unchanged.
				// Switching back to page 0 runs this method again, which restores both.
				Toast.makeText(activity, "请先选择去程", Toast.LENGTH_SHORT).show();
				//恢复到第一状态
            	activity.viewPager.setCurrentItem(0);
            	return;
			}
			
			activity.isReturnMode = true;
			//恢复返程状态前已选择的上下车点
			if(activity.savedStopSets.size() == 4) {
				activity.upStops = activity.savedStopSets.get(2);
				activity.downStops = activity.savedStopSets.get(3);
			}
			
		}		
	}
	
	private final RoundRouteSearchResultActivity activity;
	//构造函数
	RoutePageChangeListener(RoundRouteSearchResultActivity activity) {
		this.activity = activity;
	}
}
