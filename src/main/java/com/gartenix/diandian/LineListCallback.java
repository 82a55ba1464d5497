/*
 * Handles the reply to the return-trip schedule request and prepares the return boarding and
 * alighting choices from it. On status "0" it appends the received schedulings to the activity and
 * splits the stops of those run by the chosen outbound motorcade into return boarding and
 * alighting lists. It then opens a boarding-stop picker, or with exactly one boarding stop selects
 * it and narrows the schedulings by it. The alighting side repeats that pattern, and a single
 * alighting stop leads straight to the bottom motorcade list being rebuilt. All state is read from
 * and written to the activity given to the constructor, and a failure only touches the loading
 * dialog and the footer.
 */
package com.gartenix.diandian;

import android.view.View;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.Stop;
import com.gartenix.aafoundation.packet.LineListResponse;
import com.gartenix.diandian.api.ResponseCallback;

import java.util.ArrayList;

//获取线路列表回调类
final class LineListCallback implements ResponseCallback {

	/**
	 * Whatever arrives, the loading dialog is closed first. A response of another type, or a
	 * status other than "0", then leaves every activity list unchanged and shows nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object response) {
		 if (activity.loadingDialog.isShowing()) {
			 activity.loadingDialog.dismiss();
         }
		 
		 if (response instanceof LineListResponse) {
             LineListResponse lineListResponse = (LineListResponse) response;
             String status = lineListResponse.getStatus();
             // The status comparison ignores case, so only "0" counts as success; there is no
             // message for other statuses.
             if (status.equalsIgnoreCase("0")) {
            	// Appended, not replaced. The same holds for returnDownStops and returnUpStops below, so a
            	// second load would duplicate entries.
            	activity.filteredSchedulings.addAll(lineListResponse.getSchedulings());
            	//更新左右侧隐藏框的地点列表
            	int schedulingCount = activity.filteredSchedulings.size();
                // Walks scheduling, then detail, then stop over the whole of filteredSchedulings,
                // including entries appended by earlier responses.
                for(int i = 0; i < schedulingCount; i++) {
                	Scheduling scheduling = activity.filteredSchedulings.get(i);
                	int sie = scheduling.getSchedulingdetails().size();
                	for(int j = 0; j < sie; j++) {
                		Schedulingdetails details = scheduling.getSchedulingdetails().get(j);
                		int len1 = details.getStops().size();
                		for(int k = 0; k < len1; k++) {
                			Stop stop = details.getStops().get(k);
                			// Only schedulings whose motorcade id matches the chosen outbound
                			// scheduling's contribute stops, so selectedScheduling must be
                			// non-null here. A stop is added once per occurrence, so a stop found
                			// in two details is listed twice.
                			if(activity.selectedScheduling.getMotorcade().getId().equalsIgnoreCase(scheduling.getMotorcade().getId())) {
                				// Up "0" goes to returnDownStops. Every other value, not only "1", goes
                				// to returnUpStops.
                				if(stop.getUp().equalsIgnoreCase("0"))
                					activity.returnDownStops.add(stop); 
                				 else 
                					activity.returnUpStops.add(stop); 
                			}
                		}
                	}
                }
                
                //弹出上车点选择框 
                if(activity.returnUpStops.size() > 0) {
    				// returnUpStops feeds the return boarding picker and returnDownStops the alighting
    				// one.
    				int upStopCount = activity.returnUpStops.size();
					// Names keep list order, so picker row i maps back to returnUpStops.get(i)
					// through getStopAt.
					String[] stopNames = new String[upStopCount];
					int index = 0;
					for(Stop s : activity.returnUpStops) {
						stopNames[index] = s.getName();
            			index++;
					}
                	
					// Each successful response builds a new picker and replaces any earlier one.
					activity.returnUpStopPicker = new StopChoiceDialog(activity);
    				activity.returnUpStopPicker.setChoiceItems(stopNames);
    				activity.returnUpStopPicker.setDialogTitle("请选择上车点");
    				activity.returnUpStopPicker.resetSelectedIndex();
    				// With, say, three boarding stops the dialog is shown and nothing further is
    				// filtered here. With exactly one, that stop is taken at once and the
    				// filtering below runs directly.
    				if(upStopCount != 1)
    					activity.returnUpStopPicker.showDialog();
    				else {
    					//只有一个上车点时直接选中
                    	activity.startUpId2 = activity.getStopAt(activity.returnUpStops, 0).getId();
                    	activity.startUpName2 = activity.getStopAt(activity.returnUpStops, 0).getName();
                    	
                    	activity.searchButton.setText(activity.startUpName2);
                    	// Same id just stored in startUpId2; later checks compare against either
                    	// one.
                    	String upStopId = activity.getStopAt(activity.returnUpStops, 0).getId();
                    	//根据上车点在已经获得的完全路径中过滤符合条件的线路
                    	activity.upRouteSchedulings.clear();
                        int len = activity.filteredSchedulings.size();
                        for(int i = 0; i < len; i++) {
                       		//循环schedulingdetails，如果schedulingdetails中包含此上车点，那么这个走向符合条件
                       		Scheduling scheduling = activity.filteredSchedulings.get(i);
                       		
                       		boolean isGoodScheduling = false;
                		   	    int detailSize = scheduling.getSchedulingdetails().size();
                		   	 	for(int j = 0; j < detailSize; j++) {
                		   	 		Schedulingdetails detail = scheduling.getSchedulingdetails().get(j);
                		   	 		//遍历每个站点
                		   	 		int k = 0, len2 = detail.getStops().size();
                		   	 		for( ; k < len2; k++) {
                		   	 			Stop stop = detail.getStops().get(k);
                		   	 			//判断是不是上车站点，并且等于选中的上车点
                		   				if(stop.getUp().equalsIgnoreCase("1") && 
                		   						stop.getId().equalsIgnoreCase(upStopId)) {
                		   					activity.upRouteSchedulings.add(scheduling);
                		   					isGoodScheduling = true;
                		   					break;
                		   				}
                		   	 		}
                		   	        // Leaves the detail loop after the first match, so a
                		   	        // scheduling is added at most once.
                		   	        if(isGoodScheduling)
                		   	        	break;
                		   	 		
                		   	 	}     
                        } 
                    	
                        // The alighting step runs only inside the single-boarding-stop branch;
                        // with several boarding stops no alighting picker is built here.
                        if(activity.returnDownStops.size() > 0) {
            				int downStopCount = activity.returnDownStops.size();
        					String[] stopNames2 = new String[downStopCount];
        					int index2 = 0;
        					for(Stop s : activity.returnDownStops) {
        						stopNames2[index2] = s.getName();
        						index2++;
        					}
                        	
        					activity.returnDownStopPicker = new StopChoiceDialog(activity);
        					activity.returnDownStopPicker.setChoiceItems(stopNames2);
        					activity.returnDownStopPicker.setDialogTitle("请选择下车点");
            				// With several alighting stops the dialog opens and the choice is left
            				// to it; with one, the steps below run at once.
            				if(downStopCount != 1)
            					activity.returnDownStopPicker.showDialogWithCheckedIndex();
            				else {
            					//只有一个下车点时直接选中
                            	activity.startDownId2 = activity.getStopAt(activity.returnDownStops, 0).getId();
                            	activity.startDownName2 = activity.getStopAt(activity.returnDownStops, 0).getName();
                            	
                            	activity.pickButton.setText(activity.startDownName2);
                            	String downStopId = activity.getStopAt(activity.returnDownStops, 0).getId();
                            	
                            	 // Narrowed from upRouteSchedulings to those having a stop marked
                            	 // "0" with downStopId. Example: A with stops up P and down X and
                            	 // B with up P and down Y, given X, leave only A.
                            	 activity.downListSchedulings.clear();
                    	         int len5 = activity.upRouteSchedulings.size();
                    	         for(int i = 0; i < len5; i++) {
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
                    			   				if(stop.getUp().equalsIgnoreCase("0") 
                    			   						&& stop.getId().equalsIgnoreCase(downStopId)) {
                    			   					// A scheduling is added once, at its first matching
                    			   					// stop.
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
                        	   	ArrayList<Scheduling> list2 = (ArrayList<Scheduling>)RoundRouteSearchResultActivity.deepCopyList(activity.downListSchedulings);
                        	   	//清空schedulingdetails
                        	   	int len3 = list2.size();
                        	   	for(int i = 0; i < len3; i++) {
                        	   		list2.get(i).getSchedulingdetails().clear();
                        	   	}
                           	  // Emptied here and refilled from list2, so every scheduling that
                           	  // passed the previous step stays, even if none of its details
                           	  // survive.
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
                    						// A detail is kept only when it holds both the
                    						// boarding stop startUpId2 (up "1") and downStopId (up
                    						// "0"), in any order. Example: stops P(1) and X(0) are
                    						// kept, while X(0) alone is dropped.
                    						boolean hasUp = false;
                    						boolean hasDown = false;
                    						
                    						int sie2 = details.getStops().size();
                    						for(int k = 0; k < sie2; k++) {
                    							Stop stop = details.getStops().get(k);
                    							// Stops with any other up value count toward neither
                    							// flag.
                    							if(stop.getUp().equalsIgnoreCase("0")) {
                    								// downStopId is the single alighting stop, matched
                    								// against "0" stops.
                    								if(stop.getId().equalsIgnoreCase(downStopId))
                    									hasDown = true;
                    							} else if(stop.getUp().equalsIgnoreCase("1")) {
                    								if(stop.getId().equalsIgnoreCase(activity.startUpId2))
                        		    					hasUp = true;
                    							}
                    						}
                    						
                    						// list2.get(i) lines up with list.get(i) because both
                    						// copies come from downListSchedulings in the same
                    						// order.
                    						if(hasUp && hasDown) {
                    							//添加过滤后的数据
                    							list2.get(i).getSchedulingdetails().add(details);
                    						}
                    					} 	
                    				} 
                             	activity.downListSchedulings.addAll(list2);
                          		activity.displayedDownSchedulings.clear();
                          		activity.displayedDownSchedulings.addAll(activity.downListSchedulings);
                          		
                               //检索好了数据，现在显示数据到底部车队名称列表
                                MotorcadeItemAdapter adapter = new MotorcadeItemAdapter(activity, activity);
                          		
                            	// One row per scheduling, labelled with its motorcade name, so row
                            	// i of the list corresponds to downListSchedulings index i.
                            	int l = activity.downListSchedulings.size();
                            	for(int i = 0; i < l; i++) {
                              		Scheduling scheduling = activity.downListSchedulings.get(i);
                                  	MotorcadeItem item = new MotorcadeItem(activity, scheduling.getMotorcade().getName());
                                    adapter.add(item);
                              	}

                                // A fresh adapter replaces whatever the list showed before, and
                                // the activity handles row clicks.
                                activity.downListView.setAdapter(adapter);
                                activity.downListView.setOnItemClickListener(activity);
            				}
                        
            				}
                    	
                        
    				}
                } else {
                	// Reached when no stop is marked anything other than "0", which includes the
                	// case where no scheduling belongs to the chosen outbound motorcade; the user
                	// is sent back to the outbound page.
                	Toast.makeText(activity, "没有对应的返程车队，请重新选择", Toast.LENGTH_SHORT).show();
                	//恢复到第一状态
                	activity.viewPager.setCurrentItem(0);
                }	
             }
		 }
	}

	/**
	 * Leaves every scheduling and stop list unchanged; only the dialog and the footer change.
	 */
	@Override
	public final void onFailure(String error) {
		 if (activity.loadingDialog.isShowing()) {
			 activity.loadingDialog.dismiss();
         }
		 
		 activity.restoreFooterStatus();
		 
		 // Hides the footer spinner and puts the network-failure text in its place.
		 activity.footerProgress.setVisibility(View.GONE);
       	 activity.footerText.setText("亲，网络不给力哦");
	}
	
	/**
	 * The activity whose loading dialog, stop lists, scheduling lists, buttons and pager this
	 * callback reads and changes.
	 */
	private final RoundRouteSearchResultActivity activity;
	//构造函数
	LineListCallback(RoundRouteSearchResultActivity activity) {
		this.activity = activity;
	}
}
