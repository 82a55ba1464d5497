package com.gartenix.diandian;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gartenix.diandian.api.ApiRequests;

import java.util.ArrayList;

/**
 * Pages are the prebuilt views in pageViews. instantiateItem returns the view itself, so
 * isViewFromObject compares by identity.
 */
final class RoutePagerAdapter extends PagerAdapter {

	@Override
	public final int getCount() {
		return activity.pageViews.size();
	}

	 @Override
     public final boolean isViewFromObject(View view, Object object) {
         return view == object;
     }
	 
	 /**
	  * pageLayoutIds must hold at least layoutIds.size() entries. loadedPages is replaced with
	  * all false.
	  */
	 public final void initPages(ArrayList<Integer> layoutIds) {  
		 //add page.  
		 activity.loadedPages = new boolean[layoutIds.size()];
		 for (int i=0;i< layoutIds.size();i++) {  
			 View layout;
			 layout = activity.getLayoutInflater().inflate(activity.pageLayoutIds.get(i), null);	
			 activity.pageViews.add(layout);		
		 }  
		 notifyDataSetChanged();
	 }  
	 
	 @Override  
     public final void destroyItem(ViewGroup container, int position, Object object) {		
         ((ViewPager) container).removeView((View) object);  
     }  
	 
	 /**
	  * The pager calls this on every settle, so loadedPages limits the fragment swap and
	  * request to the first time a page becomes current. The early return leaves the page
	  * unmarked, so it is tried again later.
	  */
	 @Override  
     public final void setPrimaryItem(ViewGroup container, int position, Object object) { 
		 //如果当前页还没有加载过
		 if(!activity.loadedPages[position]) {
			 //如果要查询返程列表并且还没有选择去程，则提示
			 if(activity.isReturnMode && activity.selectedScheduling == null) {
				 Toast.makeText(activity, "请先选择去程", Toast.LENGTH_SHORT).show();
				 activity.viewPager.setCurrentItem(0);
				 return;
			 }
			 
			 //创建要显示的列表控件
			 RoundRouteListFragment upFragment = new RoundRouteListFragment(activity);
			 FragmentManager fm = activity.getSupportFragmentManager();
			 //页面的占位控件
			 FragmentTransaction ft = fm.beginTransaction();
			 // Positions other than 0 and 1 commit an empty transaction and request nothing.
			 if(position == 0)
				 ft.replace(R.id.route_page1_list, upFragment);
			 else if(position == 1)
				 ft.replace(R.id.route_page2_list, upFragment);
			 
			 //提交修改
			 ft.commit();
				
			 switch(position) {
				 case 0:
					 //加载去程的班车线路数据
					 try {
						 activity.loadingDialog.show();
						 String upRegion = activity.getIntent().getStringExtra("start_region_id");
						 String downRegion = activity.getIntent().getStringExtra("end_region_id");
						 String start_time = activity.getIntent().getStringExtra("date1");
						 // Outbound results go to the activity as callback. currentPageNumber is sent,
						 // and incremented when the page arrives.
						 ApiRequests.listSchedules(upRegion, downRegion, start_time, String.valueOf(activity.currentPageNumber), activity);
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
					 
					 break;
				 case 1:
					 try {
						 activity.loadingDialog.show();
						 //加载返程的班车线路数据
						 String upRegion = activity.getIntent().getStringExtra("end_region_id");
						 // The return trip swaps start and end regions and uses date2. returnPageNumber is
						 // sent as the page argument, then incremented.
						 String downRegion = activity.getIntent().getStringExtra("start_region_id");
						 String start_time = activity.getIntent().getStringExtra("date2");
						 ApiRequests.listSchedules(upRegion, downRegion, start_time, String.valueOf(activity.returnPageNumber++), new LineListCallback(activity));
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
					 
					 break;
			 }
			 
			 // Marked even if the request threw, so a failed load is not requested again from
			 // here.
			 activity.loadedPages[position] = true;
		 }
	 }  
	 
	 @Override  
	 public final Object instantiateItem(ViewGroup container, int position) {  
		((ViewPager) container).addView(activity.pageViews.get(position));  
		return activity.pageViews.get(position);  
	}  
	
	 //构造函数
	RoutePagerAdapter(RoundRouteSearchResultActivity activity) {
		super();
		this.activity = activity;
	}
	    
	private final RoundRouteSearchResultActivity activity;
}
