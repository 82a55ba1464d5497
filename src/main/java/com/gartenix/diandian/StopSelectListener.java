/*
 * Applies an alighting-stop choice made in a StopChoiceDialog to the outbound or return direction,
 * depending on the activity's isReturnMode. Both directions filter in two passes: first whole
 * schedulings that have the chosen stop marked "0", then, on copies, only the details that also
 * contain the already stored boarding stop. The dialog is the only state held; the activity is
 * reached through it, and the matching boarding id (startUpId or startUpId2) must already be set.
 */
package com.gartenix.diandian;

import android.content.DialogInterface;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.Stop;

import java.util.ArrayList;

//对话框中下拉行点击响应事件类
final class StopSelectListener implements DialogInterface.OnClickListener {
	
	 /**
	  * Applies the stop picked in the dialog: stores it, refilters the schedulings for the current
	  * direction and rebuilds the motorcade list under the active page. Outbound picks index into
	  * downStops and return picks into returnDownStops, so which must be a valid row of that list.
	  */
	 @SuppressWarnings("unchecked")
	@Override
     public final void onClick(DialogInterface dialog, int which) {
         // The dialog closes first; which still indexes the row that was tapped.
         picker.dismissDialog(); 	 
         final RoundRouteSearchResultActivity activity = picker.activity;
         
         // isReturnMode is set by the page listener, so the page the user is on decides which
         // lists are read and replaced.
         if(!activity.isReturnMode) {
        	//获取用户选择的上车点
        	 Stop selectedStop = RoundRouteSearchResultActivity.getStopAt(activity.downStops, which);
         	 activity.startDownId = selectedStop.getId();
         	 activity.startDownName = selectedStop.getName();
         	 
         	 activity.downStopButton.setText(activity. startDownName);
         	 picker.checkedIndex = which;
         	 
         	 //根据选中的上车点筛选班车
    		 String downStopId = activity.startDownId;
    		 
         	 // Rebuilt from upSchedulings with each scheduling that has a stop marked "0" with
         	 // this id, added once. Unlike the return branch, there is no motorcade check.
         	 activity.upListSchedulings.clear();
         	 int len = activity.upSchedulings.size();
         	 for(int i = 0; i < len; i++) {
         		//循环schedulingdetails，如果schedulingdetails中包含此上车点，那么这个走向符合条件
        		Scheduling scheduling = activity.upSchedulings.get(i);
        		
        		boolean isGoodScheduling = false;
 		   	    int detailSize = scheduling.getSchedulingdetails().size();
 		   	 	for(int j = 0; j < detailSize; j++) {
 		   	 		Schedulingdetails detail = scheduling.getSchedulingdetails().get(j);
 		   	 		//遍历每个站点
 		   	 		int k = 0, len2 = detail.getStops().size();
 		   	 		for( ; k < len2; k++) {
 		   	 			Stop stop = detail.getStops().get(k);
 		   	 			//判断是不是去程，并且上车地点等于选中的上车点
 		   				if(stop.getUp().equalsIgnoreCase("0") && 
 		   						stop.getId().equalsIgnoreCase(downStopId)) {
 		   					activity.upListSchedulings.add(scheduling);
 		   					isGoodScheduling = true;
 		   					break;
 		   				}
 		   	 		}
 		   	 		if(isGoodScheduling) 
 		   	 			break;
 		   	 	}  
         	 } 
         	//复制相应的班车到arrayList中专门用于过滤schedulingdetails
        	ArrayList<Scheduling> list = (ArrayList<Scheduling>)RoundRouteSearchResultActivity.deepCopyList(activity.upListSchedulings);
        	ArrayList<Scheduling> list2 = (ArrayList<Scheduling>)RoundRouteSearchResultActivity.deepCopyList(activity.upListSchedulings);
        	//清空schedulingdetails
        	  
        	int len3 = list2.size();
        	for(int i = 0; i < len3; i++) {
        		list2.get(i).getSchedulingdetails().clear();
        	}
        	// Emptied and then filled from list2, so a scheduling that passed the first pass stays
        	// even when none of its details hold both stops.
        	activity.upListSchedulings.clear();
        	int len4 = list.size();
        	//根据上车点和下车点过滤schedulingdetails，正向过滤即可（如果list里面的schedulingdetails包含上车点和下车点，则添加到list2中的对应项中）
   		    for(int i = 0; i < len4; i++) {
   		    	//如果包含上车点和下车点，则添加到list2中
   		    	Scheduling scheduling = list.get(i);
   		    	int sie = scheduling.getSchedulingdetails().size();
   		    	//遍历每一个schedulingdetails
   		    	for(int j = 0; j < sie; j++) {
   		    		//判断一个schedulingdetails是否包含上车点和下车点
   		    		Schedulingdetails details = scheduling.getSchedulingdetails().get(j);
   		    		// A detail is kept only with both stops. Example: for startUpId P and
   		    		// downStopId X, a detail holding P(1) and Y(0) is dropped.
   		    		boolean hasUp = false;
   		    		boolean hasDown = false;
   		    		
   		    		int sie2 = details.getStops().size();
   		    		for(int k = 0; k < sie2; k++) {
   		    			Stop stop = details.getStops().get(k);
   		    			if(stop.getUp().equalsIgnoreCase("0")) {
   		    				if(stop.getId().equalsIgnoreCase(downStopId))
   		    					hasDown = true;
   		    			} else if(stop.getUp().equalsIgnoreCase("1")) {
   		    				// If startUpId is null, equalsIgnoreCase returns false, so no detail
   		    				// is kept and every scheduling ends with an empty detail list.
   		    				if(stop.getId().equalsIgnoreCase(activity.startUpId))
       		    				hasUp = true;
   		    			}
   		    		}
   		    		
   		    		if(hasUp && hasDown) {
   		    			//添加过滤后的数据
   		    			list2.get(i).getSchedulingdetails().add(details);
   		    		}
   		    	} 		    
   		    } 
    		// displayedUpSchedulings is kept as a separate copy of the filtered result.
    		activity.upListSchedulings.addAll(list2);
    		activity.displayedUpSchedulings.clear();
    		activity.displayedUpSchedulings.addAll(activity.upListSchedulings);
         } else {
        	 // Return picks index into returnDownStops, which LineListCallback builds from the
        	 // chosen outbound motorcade's stops.
        	 Stop selectedStop = RoundRouteSearchResultActivity.getStopAt(activity.returnDownStops, which);
        	 activity.startDownId2 = selectedStop.getId();
          	 activity.startDownName2 = selectedStop.getName();
          	 
          	 activity.pickButton.setText(activity. startDownName2);
          	 picker.checkedIndex = which;
          	 
          	 //根据选中的站点筛选班车
     		 String downStopId = activity.startDownId2;
     		 
          	 activity.downListSchedulings.clear();
             
             //只保留与已选去程同一车队、并且包含此站点的班车
         	 int len = activity.upRouteSchedulings.size();
         	 // Only upRouteSchedulings, already narrowed by the return boarding stop, are
         	 // considered here.
         	 for(int i = 0; i < len; i++) {
         		//循环schedulingdetails，如果schedulingdetails中包含此站点，那么这个走向符合条件
        		Scheduling scheduling = activity.upRouteSchedulings.get(i);
        		
        		boolean isGoodScheduling = false;
 		   	    int detailSize = scheduling.getSchedulingdetails().size();
 		   	 	for(int j = 0; j < detailSize; j++) {
 		   	 		Schedulingdetails detail = scheduling.getSchedulingdetails().get(j);
 		   	 		//遍历每个站点，匹配的站点只添加一次
 		   	 		int k = 0, len2 = detail.getStops().size();
 		   	 		for( ; k < len2; k++) {
 		   	 			Stop stop = detail.getStops().get(k);
 		   				// The motorcade test does not depend on the stop, so a scheduling from
 		   				// another motorcade matches no stop and is skipped; selectedScheduling
 		   				// must be non-null.
 		   				if(stop.getUp().equalsIgnoreCase("0") 
 		   						&& activity.selectedScheduling.getMotorcade().getId().equalsIgnoreCase(scheduling.getMotorcade().getId())
 		   						&& stop.getId().equalsIgnoreCase(downStopId)
 		   						) {
 		   					activity.downListSchedulings.add(scheduling);
 		   					isGoodScheduling = true;
 		   					break;
 		   				}  
 		   	 		}
 		   	 		if(isGoodScheduling) 
 		   	 			break;
 		   	 	}  
         	 } 
         	//复制相应的班车到arrayList中专门用于过滤schedulingdetails
        	ArrayList<Scheduling> list = (ArrayList<Scheduling>)RoundRouteSearchResultActivity.deepCopyList(activity.downListSchedulings);
        	// Same copy rule as the outbound branch: the scan reads list while list2's details are
        	// rebuilt.
        	ArrayList<Scheduling> list2 = (ArrayList<Scheduling>)RoundRouteSearchResultActivity.deepCopyList(activity.downListSchedulings);
        	//清空schedulingdetails
        	int len3 = list2.size();
        	for(int i = 0; i < len3; i++) {
        		list2.get(i).getSchedulingdetails().clear();
        	}
        	activity.downListSchedulings.clear();
        	int len4 = list.size();
        	//根据上车点和下车点过滤schedulingdetails，正向过滤即可（如果list里面的schedulingdetails包含上车点和下车点，则添加到list2中的对应项中）
   		    for(int i = 0; i < len4; i++) {
   		    	//如果包含上车点和下车点，则添加到list2中
   		    	Scheduling scheduling = list.get(i);
   		    	int sie = scheduling.getSchedulingdetails().size();
   		    	//遍历每一个schedulingdetails
   		    	for(int j = 0; j < sie; j++) {
   		    		//判断一个schedulingdetails是否包含上车点和下车点
   		    		Schedulingdetails details = scheduling.getSchedulingdetails().get(j);
   		    		boolean hasUp = false;
   		    		boolean hasDown = false;
   		    		
   		    		int sie2 = details.getStops().size();
   		    		for(int k = 0; k < sie2; k++) {
   		    			Stop stop = details.getStops().get(k);
   		    			if(stop.getUp().equalsIgnoreCase("0")) {
   		    				if(stop.getId().equalsIgnoreCase(downStopId))
   		    					hasDown = true;
   		    			} else if(stop.getUp().equalsIgnoreCase("1")) {
   		    				// The return boarding stop startUpId2 is matched here, whether it came
   		    				// from the boarding picker or was taken automatically in
   		    				// LineListCallback.
   		    				if(stop.getId().equalsIgnoreCase(activity.startUpId2))
       		    				hasUp = true;
   		    			}
   		    		}
   		    		
   		    		if(hasUp && hasDown) {
   		    			//添加过滤后的数据
   		    			list2.get(i).getSchedulingdetails().add(details);
   		    		}
   		    	} 		    
   		    } 
    		// displayedDownSchedulings is kept as a separate copy of the filtered result.
    		activity.downListSchedulings.addAll(list2);
    		activity.displayedDownSchedulings.clear();
    		activity.displayedDownSchedulings.addAll(activity.downListSchedulings);
          } 
         //检索好了数据，现在显示数据到底部车队名称列表
          MotorcadeItemAdapter adapter = new MotorcadeItemAdapter(activity, activity);
          
          // Row i of the new adapter corresponds to index i of the list it was built from, and the
          // activity handles the clicks.
          if(!activity.isReturnMode) {
          	int l = activity.upListSchedulings.size();
          	for(int i = 0; i < l; i++) {
          		Scheduling scheduling = activity.upListSchedulings.get(i);
              	MotorcadeItem item = new MotorcadeItem(activity, scheduling.getMotorcade().getName());
                adapter.add(item);
          	}
          	
          	// The adapter replaces the outbound list's previous rows.
          	activity.upListView.setAdapter(adapter);
              activity.upListView.setOnItemClickListener(activity);
          } else {
        	int l = activity.downListSchedulings.size();
        	for(int i = 0; i < l; i++) {
          		Scheduling scheduling = activity.downListSchedulings.get(i);
              	MotorcadeItem item = new MotorcadeItem(activity, scheduling.getMotorcade().getName());
                adapter.add(item);
          	}

              // The adapter replaces the return list's previous rows.
              activity.downListView.setAdapter(adapter);
              activity.downListView.setOnItemClickListener(activity);
          }
     }

     //对话框
     private final StopChoiceDialog picker;

     StopSelectListener(StopChoiceDialog picker) {
        this.picker = picker;
    }
}
