/*
 * Shows round-trip search results in two ViewPager pages, one for the outbound leg and one for the
 * return leg, and hands the chosen pair to RoundDetailsActivity. onSuccess takes each
 * LineListResponse page and appends its schedulings to allSchedulings. It then sorts every stop
 * into boarding or alighting sets by its getUp value. When each set holds one stop, it filters the
 * schedulings and fills upListView with one row per motorcade; otherwise it opens a
 * StopChoiceDialog. A row click narrows the list to that motorcade and pushes
 * RoundRouteExpandFragment onto the back stack, and a child click there stores the choice in the
 * static Constants fields, which onBackPressed and onDestroy clear again.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.Stop;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.LineListResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Handles its own buttons, list scrolling for load-more, motorcade row clicks and child clicks in
 * the expanded schedule list; the row and child click handlers branch on isReturnMode.
 */
public class RoundRouteSearchResultActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener {
	private RoutePagerAdapter pagerAdapter;
	/**
	 * Outbound row last highlighted; it is repainted white before the next pick, so only one
	 * outbound row stays marked.
	 */
	private View selectedUpView;
	/**
	 * Return-leg counterpart of selectedUpView.
	 */
	private View selectedDownView;
	private StopChoiceDialog upStopPicker;
	StopChoiceDialog downStopPicker;
	Button upStopButton;
	Button downStopButton;
	Button searchButton;
	Button pickButton;

	TextView selectedTabView;
	ViewPager viewPager;
	/**
	 * Layout ids of the two pager pages, outbound at index 0 and return at index 1, passed to
	 * RoutePagerAdapter.initPages in onCreate.
	 */
	ArrayList<Integer> pageLayoutIds;

	/**
	 * Outbound schedulings the UI works from. It first holds those that carry both chosen stops,
	 * and after a row click only one motorcade's; onChildClick indexes it by groupPosition.
	 */
	ArrayList<Scheduling> upListSchedulings;
	/**
	 * Schedulings that stop at the single boarding stop; they are the input of the alighting-stop
	 * filter in onSuccess.
	 */
	ArrayList<Scheduling> upSchedulings;
	ArrayList<Scheduling> downListSchedulings;
	ArrayList<Scheduling> allSchedulings;
	ArrayList<Scheduling> filteredSchedulings;

	ArrayList<Scheduling> upRouteSchedulings;
	ArrayList<HashSet> savedStopSets;
	/**
	 * Parallel to the rows of upListView, so a clicked position maps straight to its scheduling;
	 * it stays unchanged when upListSchedulings is narrowed.
	 */
	ArrayList displayedUpSchedulings;
	ArrayList displayedDownSchedulings;
	ArrayList<View> pageViews;
	ArrayList<TextView> tabViews;

	Scheduling selectedScheduling;

	String startUpId;
	String startUpName;
	String startDownId;
	String startDownName;
	String startUpId2;
	String startUpName2;
	String startDownId2;
	String startDownName2;

	/**
	 * Stops collected from all loaded schedulings; onSuccess puts a stop here unless its getUp
	 * value is "0", in which case it goes to downStops.
	 */
	HashSet upStops;
	HashSet<Stop> downStops;

	HashSet<Stop> returnDownStops;
	HashSet<Stop> returnUpStops;

	/**
	 * False on the outbound page and true on the return page. onChildClick, onItemClick and the
	 * header buttons use it to pick which leg's lists, pickers and tab they touch.
	 */
	boolean isReturnMode;

	StopChoiceDialog returnUpStopPicker;
	StopChoiceDialog returnDownStopPicker;
	boolean[] loadedPages;



	/**
	 * lastVisibleIndex, visibleItemCount and totalItemCount keep the latest onScroll values for
	 * onScrollStateChanged to test.
	 */
	private int lastVisibleIndex = 0;
	private int visibleItemCount;
	View footerView, loadMoreView;
	TextView footerText;
	ProgressBar footerProgress;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	/**
	 * Gates load-more: it is cleared when a request is sent and set again by onSuccess, onFailure
	 * or restoreFooterStatus, so scrolling starts no second request before the first answers.
	 */
	boolean isDataLoaded;

	private boolean isLoading;
	int currentPageNumber = 1;
	int returnPageNumber = 1;
	private int totalItemCount;
	ListView upListView = null;
	ListView downListView = null;

	

	/**
	 * Walks the set's iterator to the index-th stop, so the result follows HashSet iteration
	 * order, not insertion order. An index at or past the size returns null. With a one-element
	 * set, index 0 gives that single stop, which is how onSuccess uses it.
	 */
	static Stop getStopAt(HashSet stops, int index){
		int i = 0;
		for (Iterator iterator = stops.iterator(); iterator.hasNext();) {
			Stop stop = (Stop) iterator.next();
			if(i == index){
				return stop;
			}
			i ++;
		}
		return null;
	}
	

	/**
	 * Status "0" advances currentPageNumber, appends the page and rebuilds the stop sets from
	 * every scheduling loaded so far. Any other status puts the footer into its error state and
	 * toasts response.getD(). Objects of other types go only to the superclass.
	 */
	@Override
	public final void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (obj instanceof LineListResponse) {
			isDataLoaded = true;
			LineListResponse response = (LineListResponse) obj;
			if (response.getStatus().equalsIgnoreCase("0")) {
				currentPageNumber ++;
				allSchedulings.addAll(response.getSchedulings());
				// Scans all accumulated schedulings, not just the new page; re-adding an equal
				// stop leaves a set unchanged.
				for (int i = 0; i < allSchedulings.size(); i ++){
					Scheduling scheduling = allSchedulings.get(i);
					for(int j = 0; j < scheduling.getSchedulingdetails().size(); j ++){
						Schedulingdetails schedulingdetails = scheduling.getSchedulingdetails().get(j);
						for(int k = 0; k < schedulingdetails.getStops().size(); k ++){
							Stop stop = schedulingdetails.getStops().get(k);
							if (stop.getUp().equalsIgnoreCase("0")){
								downStops.add(stop);
							} else {
								upStops.add(stop);
							}
						}
					}
				}
				// Names are copied in iterator order, so picker index n matches getStopAt(upStops,
				// n) while the set is unchanged.
				String[] upStopItems = null;
				if (upStops.size() > 0){
					upStopItems = new String [upStops.size()];
					int n = 0;
					for(Iterator iterator = upStops.iterator(); iterator.hasNext();){
						Stop stop = (Stop) iterator.next();
						upStopItems[n] = stop.getName();
						n ++;
					}
					
					// Each successful page with boarding stops builds a new picker that replaces
					// the earlier one.
					upStopPicker = new StopChoiceDialog(this);
					
					upStopPicker.setChoiceItems(upStopItems);
					upStopPicker.setDialogTitle("请选择上车点");
					upStopPicker.resetSelectedIndex();
					// With exactly one boarding stop, no choice is needed: it is taken at once and
					// the filtering runs here. With several stops, the picker opens at the end
					// instead.
					if(upStops.size() == 1){
						startUpId = getStopAt(upStops, 0).getId();
						startUpName = getStopAt(upStops, 0).getName();
						upStopButton.setText(startUpName);
						String targetId = getStopAt(upStops, 0).getId();
						// keep the schedulings that stop at the chosen boarding point
						upSchedulings.clear();
						for (int i = 0; i < allSchedulings.size(); i ++){
							Scheduling scheduling = allSchedulings.get(i);
							// isBreak stops the detail loop once a scheduling is added, so a
							// scheduling enters upSchedulings once even when several details hold
							// the stop.
							boolean isBreak = false;
							for(int j = 0; j < scheduling.getSchedulingdetails().size(); j ++){
								Schedulingdetails schedulingdetails = scheduling.getSchedulingdetails().get(j);
								for(int k = 0; k < schedulingdetails.getStops().size(); k ++){
									Stop stop = schedulingdetails.getStops().get(k);
									if(stop.getUp().equalsIgnoreCase("1")){
										if(stop.getId().equalsIgnoreCase(targetId)){
											//add to the up listing
											upSchedulings.add(scheduling);
											isBreak = true;
											break;
										} 
									} 
								}
								if(isBreak){
									break;
								}
							}
						}
						// Alighting stops are handled only on the single-boarding path; if
						// downStops is empty, nothing is shown and the method returns.
						if(downStops.size() > 0){
							String[] downStopItems = new String [downStops.size()];
							int n2 = 0;
							for(Iterator iterator = downStops.iterator(); iterator.hasNext();){
								Stop stop = (Stop) iterator.next();
								downStopItems[n2] = stop.getName();
								n2 ++;
							}
							downStopPicker = new StopChoiceDialog(this);
							downStopPicker.setChoiceItems(downStopItems);
							downStopPicker.setDialogTitle("请选择下车点");
							// A single alighting stop is likewise taken at once; with several, the
							// picker opens with its checked index.
							if(downStops.size() == 1){
								startDownId = getStopAt(downStops, 0).getId();
								startDownName = getStopAt(downStops, 0).getName();
								downStopButton.setText(startDownName);
								String targetId2 = getStopAt(downStops, 0).getId();
								// Keeps the upSchedulings that list the alighting stop among their
								// getUp "0" stops. These schedulings hold both stops, though
								// possibly in different details, which the next step resolves.
								upListSchedulings.clear();
								for (int i = 0; i < upSchedulings.size(); i ++){
									Scheduling scheduling = upSchedulings.get(i);
									for(int j = 0; j < scheduling.getSchedulingdetails().size(); j ++){
										boolean isBreak = false;
										Schedulingdetails schedulingdetails = scheduling.getSchedulingdetails().get(j);
										for(int k = 0; k < schedulingdetails.getStops().size(); k ++){
											Stop stop = schedulingdetails.getStops().get(k);
											if(stop.getUp().equalsIgnoreCase("0")){
												if(stop.getId().equalsIgnoreCase(targetId2)){
													//add to the up listing
													upListSchedulings.add(scheduling);
													isBreak = true;
													break;
												} 
											} 
										}
										if(isBreak){
											break;
										}
									}
									
								}
								// keep only the details that contain both the chosen boarding and alighting stops
						        ArrayList upListCopy = (ArrayList) this.deepCopyList(upListSchedulings);
						        // Two separate deep copies are made. upListCopy is only read,
						        // while upListCopy2 has its details emptied and refilled, so
						        // clearing cannot touch upListCopy or the originals. Both come
						        // from the same list, so index i names the same scheduling in
						        // each.
						        ArrayList upListCopy2 = (ArrayList) this.deepCopyList(upListSchedulings);
						        for (int j = 0; j < upListCopy2.size(); j ++){
						        	((Scheduling)upListCopy2.get(j)).getSchedulingdetails().clear();;
						        }
						        upListSchedulings.clear();

								for (int i = 0; i < upListCopy.size(); i ++){
									Scheduling scheduling = (Scheduling) upListCopy.get(i);
									boolean isUpMatched = false;
									boolean isDownMatched = false;
									for(int j = 0; j < scheduling.getSchedulingdetails().size(); j ++){
										// The flags reset per detail, so both stops must sit in
										// the same detail.
										isUpMatched = false;
										isDownMatched = false;
										Schedulingdetails schedulingdetails = scheduling.getSchedulingdetails().get(j);
										for(int k = 0; k < schedulingdetails.getStops().size(); k ++){
											Stop stop = schedulingdetails.getStops().get(k);
											//check the up and down
											if(stop.getUp().equalsIgnoreCase("0")){
												if(stop.getId().equalsIgnoreCase(targetId2)){
													isDownMatched = true;
												}
											} else if (stop.getUp().equalsIgnoreCase("1")){
												if(stop.getId().equalsIgnoreCase(startUpId)){
													isUpMatched = true;
												}
											}
										}
										
										 // Example: with X chosen for boarding and Y for
										 // alighting, detail A (X and Y) is kept and detail B
										 // (only X) is dropped. A scheduling with no such detail
										 // stays in the list with an empty details list.
										 if (isUpMatched && isDownMatched){
									       ((Scheduling)upListCopy2.get(i)).getSchedulingdetails().add(schedulingdetails);
									       
										}
									}
								}
								
								// From here on, upListSchedulings holds the trimmed copies, not
								// the objects stored in allSchedulings.
								upListSchedulings.addAll(upListCopy2);
								
								displayedUpSchedulings.clear();
								displayedUpSchedulings.addAll(upListSchedulings);
								// One row per scheduling, labelled with its motorcade name, so the
								// same motorcade can appear on several rows.
								MotorcadeItemAdapter motorcadeAdapter = new MotorcadeItemAdapter(this, this);
								for (int i = 0; i < upListSchedulings.size(); i ++){
									Scheduling scheduling = upListSchedulings.get(i);
									motorcadeAdapter.add(new MotorcadeItem(this, scheduling.getMotorcade().getName()));
								}
								upListView.setAdapter(motorcadeAdapter);
								upListView.setOnItemClickListener(this);
								// Returning here skips the picker dialogs, because both stops were
								// fixed automatically.
								return ;
							} 
							downStopPicker.showDialogWithCheckedIndex();
						} 
						return;
					} 
					upStopPicker.showDialog();
				}
				
			} else {
				// isDataLoaded was already set above, so the next scroll to the bottom can retry;
				// currentPageNumber was not advanced, so the retry asks for the same page.
				footerProgress.setVisibility(View.GONE);
				footerText.setText("亲，网络不给力哦");
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT)
				.show();
			}
		} 
	}

	
	/**
	 * Marks the pending load as over, so scrolling to the footer can load more again.
	 */
	void restoreFooterStatus() {
		isDataLoaded = true;
	}

	/**
	 * A network failure reopens the load-more gate and turns the footer from its loading state to
	 * the error text, leaving currentPageNumber unchanged.
	 */
	@Override
	public final void onFailure(String msg) {
		super.onFailure(msg);
		isDataLoaded = true;
		footerProgress.setVisibility(View.GONE);
		footerText.setText("亲，网络不给力哦");
	}

	

	/**
	 * The back stack count shows which expanded fragment is on top: two entries mean the return
	 * fragment, one means the outbound one. Before super pops it, the pager moves to that leg's
	 * page, isReturnMode is set to match, the tab's check drawable is removed and that leg's
	 * choice in Constants is cleared. Leaving the outbound fragment also clears
	 * selectedScheduling, so tab2 asks for an outbound pick again. With no entries, only super
	 * runs.
	 */
	@Override
	public void onBackPressed() {
		int backStackNum = getSupportFragmentManager().getBackStackEntryCount();
		if(backStackNum == 2){
			viewPager.setCurrentItem(1);
			isReturnMode = true;
			tabViews.get(1).setCompoundDrawables(null, null, null,
					null);
			
			Constants.returnScheduling = null;
			Constants.returnSchedulingdetails = null;
		} else if(backStackNum == 1){
			viewPager.setCurrentItem(0);
			isReturnMode = false;
			tabViews.get(0).setCompoundDrawables(null, null, null,
					null);
			
			Constants.outboundScheduling = null;
			Constants.outboundSchedulingdetails = null;
			selectedScheduling = null;
		}
		super.onBackPressed();
	}
	

	 /**
	  * Copies a list by writing it to an in-memory ObjectOutputStream and reading it back, so
	  * every element, and each object it reaches, must be Serializable. Any exception is printed
	  * and null is returned. The copy shares no objects with src.
	  */
	 static List deepCopyList(List src){
	        List result=null;
	        try {
	            //写入字节流
	            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	            ObjectOutputStream oos = new ObjectOutputStream(byteOut);
	            oos.writeObject(src);
	            //分配内存，写入元原始的对象，生成副本
	            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
	            ObjectInputStream ois = new ObjectInputStream(byteIn);
	            //返回其副本
	            result = (List)ois.readObject();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	         return result;
	    }


	/**
	 * Called when a Child of the ExpandableListView's Group is clicked
	 *
	 * @param  parent parent View
	 * @param  v clicked View
	 * @param  groupPosition clicked group position
	 * @param  childPosition clicked child position
	 * @param  id index of the clicked child
	 * @return  false
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
// common aspect
		if(isReturnMode == false){
		    // In outbound mode, the first tab gets the public_right drawable, the clicked row is
		    // highlighted, and the chosen scheduling and detail are stored in Constants.
		    // groupPosition indexes upListSchedulings as narrowed by onItemClick, and
		    // childPosition indexes that scheduling's details. If a return choice is already
		    // stored, RoundDetailsActivity opens with both legs' stop ids and names.
		    Drawable drawable = getResources().getDrawable(R.drawable.public_right);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tabViews.get(0).setCompoundDrawables(drawable, null, null,
                    null);
        
		if(selectedUpView != null){
			selectedUpView.setBackgroundColor(Color.WHITE);
		} 
		v.setBackgroundColor(0xaaf3a753);
		
		selectedUpView = v;

// up direction
		
		Constants.outboundSchedulingdetails = upListSchedulings.get(groupPosition).getSchedulingdetails().get(childPosition);
		Constants.outboundScheduling = upListSchedulings.get(groupPosition);
		
		// onClick checks selectedScheduling before it lets tab2 switch pages.
		selectedScheduling = Constants.outboundScheduling;
		
// common aspect
		if((Constants.returnScheduling != null) && (Constants.returnSchedulingdetails != null)){
				Intent intent = new Intent();
				// The title is rebuilt from the start2_name and end2_name extras. The week extras
				// move down by one, so week3 is sent as week2 and week2 as week1, while the dates
				// pass through unchanged.
				intent.putExtra("title", getIntent().getStringExtra(	"start2_name")
							+ "-"
							+ getIntent().getStringExtra("end2_name"));
				intent.putExtra("week2", getIntent().getStringExtra("week3"));
				intent.putExtra("week1", getIntent().getStringExtra("week2"));
				intent.putExtra("date1", getIntent().getStringExtra("date1"));
				intent.putExtra("date2", getIntent().getStringExtra("date2"));
				
				intent.putExtra("start_up_id", startUpId);
				intent.putExtra("start_down_id", startDownId);
				intent.putExtra("start_up_name", startUpName);
				intent.putExtra("start_down_name", startDownName);

				intent.putExtra("start_up_id2", startUpId2);
				intent.putExtra("start_down_id2", startDownId2);
				intent.putExtra("start_up_name2", startUpName2);
				intent.putExtra("start_down_name2", startDownName2);
				
				intent.setClass(RoundRouteSearchResultActivity.this,
						RoundDetailsActivity.class);
				startActivity(intent);
		}
		} else if(isReturnMode == true){

	        // The return branch repeats the outbound steps with the second tab, selectedDownView
	        // and downListSchedulings, stores the choice in Constants' return fields, and opens
	        // the details screen once an outbound choice exists.
	        Drawable drawable = getResources().getDrawable(R.drawable.public_right);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tabViews.get(1).setCompoundDrawables(drawable, null, null,
                    null);

			
// common aspect

			if(selectedDownView != null){
				selectedDownView.setBackgroundColor(Color.WHITE);
			} 
			
			v.setBackgroundColor(0xaaf3a753);
			
			selectedDownView = v;

// down direction
			
			Constants.returnSchedulingdetails = downListSchedulings.get(groupPosition).getSchedulingdetails().get(childPosition);
			Constants.returnScheduling = downListSchedulings.get(groupPosition);
			
// common aspect
			if((Constants.outboundScheduling != null) && (Constants.outboundSchedulingdetails != null)){
				Intent intent = new Intent();
				intent.putExtra("title", getIntent().getStringExtra(	"start2_name")
							+ "-"
							+ getIntent().getStringExtra("end2_name"));
				intent.putExtra("week2", getIntent().getStringExtra("week3"));
				intent.putExtra("week1", getIntent().getStringExtra("week2"));
				intent.putExtra("date1", getIntent().getStringExtra("date1"));
				intent.putExtra("date2", getIntent().getStringExtra("date2"));
				
				intent.putExtra("start_up_id", startUpId);
				intent.putExtra("start_down_id", startDownId);
				intent.putExtra("start_up_name", startUpName);
				intent.putExtra("start_down_name", startDownName);

				intent.putExtra("start_up_id2", startUpId2);
				intent.putExtra("start_down_id2", startDownId2);
				intent.putExtra("start_up_name2", startUpName2);
				intent.putExtra("start_down_name2", startDownName2);
				
				intent.setClass(RoundRouteSearchResultActivity.this,
						RoundDetailsActivity.class);
				startActivity(intent);
			}
			
		}

		// Returns false, leaving the click unconsumed.
		return false;
	}

	/**
	 * Called when a view is clicked
	 *
	 * @param  v the clicked view
	 * @return  void
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Back reuses onBackPressed so its state cleanup runs, home opens
		// MainActivity, and tab2 won't switch pages until an outbound scheduling is chosen; until
		// then, a toast asks for the outbound pick.
		switch (v.getId()) {
		case (R.id.top_back_btn):
			onBackPressed();
			break;
		case (R.id.top_home_btn):
			Intent i = new Intent();
			i.setClass(RoundRouteSearchResultActivity.this, MainActivity.class);
			startActivity(i);
			break;
		
		case R.id.tab1:
			viewPager.setCurrentItem(0);
			break;

		case R.id.tab2:
			if(selectedScheduling == null){
				Toast.makeText(RoundRouteSearchResultActivity.this, "请先选择去程", Toast.LENGTH_SHORT).show();
			} else {
				viewPager.setCurrentItem(1);
			}
			break;
			
			
		// The left header opens the active leg's boarding-stop picker and the right header its
		// alighting picker. A null picker means no stop list was built, so a toast saying there
		// are no matching schedules appears instead.
		case (R.id.ud_route_search_listview_header_left):
			if(isReturnMode != true){
				if (upStopPicker != null){
	           		upStopPicker.showDialog();
				} else {
					Toast.makeText(RoundRouteSearchResultActivity.this, "没有相关班次", Toast.LENGTH_SHORT).show();
				}
			} else if (isReturnMode == true){
				if (returnUpStopPicker != null){
	           		returnUpStopPicker.showDialog();
				} else {
					Toast.makeText(RoundRouteSearchResultActivity.this, "没有相关班次", Toast.LENGTH_SHORT).show();
				}
			}
				
			break;

		case (R.id.ud_route_search_listview_header_right):
       		if (isReturnMode != true){
				if (downStopPicker != null){
					downStopPicker.showDialogWithCheckedIndex();
				} else {
					Toast.makeText(RoundRouteSearchResultActivity.this, "没有相关班次", Toast.LENGTH_SHORT).show();
				}
			} else if (isReturnMode == true){
				if (returnDownStopPicker != null){
	           		returnDownStopPicker.showDialogWithCheckedIndex();
				} else {
					Toast.makeText(RoundRouteSearchResultActivity.this, "没有相关班次", Toast.LENGTH_SHORT).show();
				}
			}
			break;


		default:
			break;
		}

	}

	/**
	 * Called when the activity is first created
	 *
	 * @param  savedInstanceState state of a previous instance
	 * @return  void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the footer views in their idle "no more data" state, wires the title bar buttons,
		// creates every collection the callbacks use, and sets up the pager and tabs.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_round_search_results);
		footerView = getLayoutInflater().inflate(
				R.layout.footview_load_more,
				null);
		footerText = (TextView) footerView.findViewById(R.id.txt_footview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footview_progressbar);
		footerText.setText("亲，没有更多数据了哦");
		footerProgress.setVisibility(View.GONE);
		
		loadMoreView = getLayoutInflater().inflate(
				R.layout.footview_load_more,
				null);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.txt_footview);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.footview_progressbar);
		loadMoreText.setText("亲，没有更多数据了哦");
		loadMoreProgress.setVisibility(View.GONE);
		
		
		TextView titleTxt = (TextView) findViewById(R.id.public_title_txt);
		titleTxt.setText(getIntent().getStringExtra("start2_name")
				+ "-"
				+ getIntent().getStringExtra("end2_name"));
		ImageButton backBtn = (ImageButton) findViewById(R.id.top_back_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_back_btn_selector);
		backBtn.setOnClickListener(this);
		ImageButton homeBtn = (ImageButton) findViewById(R.id.top_home_btn);
		homeBtn.setVisibility(View.VISIBLE);
		homeBtn.setBackgroundResource(R.drawable.top_home_btn_selector);
		homeBtn.setOnClickListener(this);

		pageLayoutIds = new ArrayList();

		pageLayoutIds.add(R.layout.round_list_views);
		pageLayoutIds.add(R.layout.round_list_views_2);

		upStops = new HashSet();
		downStops = new HashSet();

		returnDownStops = new HashSet();
		returnUpStops = new HashSet();

		allSchedulings = new ArrayList();
		filteredSchedulings = new ArrayList();
		
		upSchedulings = new ArrayList();
		upListSchedulings = new ArrayList();
		upRouteSchedulings = new ArrayList();
		downListSchedulings = new ArrayList();
		savedStopSets = new ArrayList();
		displayedUpSchedulings = new ArrayList();
		displayedDownSchedulings = new ArrayList();

		pageViews = new ArrayList();
		tabViews = new ArrayList();

		viewPager = (ViewPager) findViewById(R.id.vp_search_results);
		pagerAdapter = new RoutePagerAdapter(this);

		viewPager.setOnPageChangeListener(new RoutePageChangeListener(this));
		// initPages runs after setAdapter; page 0 is the outbound layout and page 1 the return
		// layout, matching the setCurrentItem(0) and setCurrentItem(1) calls elsewhere.
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.initPages(pageLayoutIds);


		TextView tab1 = (TextView) findViewById(R.id.tab1);
		TextView tab2 = (TextView) findViewById(R.id.tab2);
		tab2.setOnClickListener(this);
		tab1.setOnClickListener(this);
		selectedTabView = tab1;
		// tabViews index 0 is the outbound tab and index 1 the return tab; onChildClick and
		// onBackPressed set and clear their drawables by these indices.
		tabViews.add(tab1);
		tabViews.add(tab2);

		isReturnMode = false;
		
	}

	/**
	 * Clears the static Constants choices, because static fields outlive this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.outboundScheduling = null;
		Constants.outboundSchedulingdetails = null;
		Constants.returnScheduling = null;
		Constants.returnSchedulingdetails = null;
	}

	/**
	 * The clicked row's scheduling gives a motorcade id, and every displayed scheduling with that
	 * id (compared ignoring case) replaces the leg's list. RoundRouteExpandFragment is then pushed
	 * into that leg's container. Example: for displayed rows M1, M2, M1, a click on position 2
	 * leaves the two M1 schedulings. The displayed list is kept, so later row positions still map
	 * correctly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(isReturnMode == false){
			Scheduling listScheduling = (Scheduling) displayedUpSchedulings.get(position);
			String motorcadeId = listScheduling.getMotorcade().getId();
			
			List filteredSchedulings = new ArrayList();
			for (int i = 0; i < displayedUpSchedulings.size(); i ++){
				Scheduling scheduling = (Scheduling)displayedUpSchedulings.get(i);
				if (scheduling.getMotorcade().getId().equalsIgnoreCase(motorcadeId)){
					filteredSchedulings.add((Scheduling)displayedUpSchedulings.get(i));
				}
			}
			upListSchedulings.clear();
			upListSchedulings.addAll(filteredSchedulings);
			
			
			RoundRouteExpandFragment fragment = new RoundRouteExpandFragment(this);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_right_in, R.anim.push_left_out);
			transaction.replace(R.id.top_vp_pager_id, fragment);
			// Each push adds one back stack entry, and onBackPressed counts these entries to tell
			// the legs apart.
			transaction.addToBackStack(this.getClass().getSimpleName());
			transaction.commit();
		} else if (isReturnMode == true){
			Scheduling listScheduling = (Scheduling) displayedDownSchedulings.get(position);
			String motorcadeId = listScheduling.getMotorcade().getId();
			
			List filteredSchedulings = new ArrayList();
			for (int i = 0; i < displayedDownSchedulings.size(); i ++){
				Scheduling scheduling = (Scheduling)displayedDownSchedulings.get(i);
				if (scheduling.getMotorcade().getId().equalsIgnoreCase(motorcadeId)){
					filteredSchedulings.add((Scheduling)displayedDownSchedulings.get(i));
				}
			}
			downListSchedulings.clear();
			downListSchedulings.addAll(filteredSchedulings);
			
			
			
			
			RoundRouteExpandFragment fragment = new RoundRouteExpandFragment(this);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_right_in, R.anim.push_left_out);
			transaction.replace(R.id.top_vp_pager_id2, fragment);
			transaction.addToBackStack(this.getClass().getSimpleName());
			transaction.commit();
		}
		
		

	}


	/**
	 * Records the scroll position for onScrollStateChanged. Example: first visible row 5 with 6
	 * rows visible gives lastVisibleIndex 10, the last row of an 11-item list.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		this.totalItemCount = totalItemCount;
	}

	/**
	 * Loads the next page when a scroll state change finds the last row visible, the list longer
	 * than the screen (visibleItemCount differs from totalItemCount) and the gate open. The footer
	 * switches to its loading text and spinner until onFailure, or a non-"0" status in onSuccess,
	 * replaces them with the error text.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(lastVisibleIndex == totalItemCount - 1){
		    if (visibleItemCount != totalItemCount && isDataLoaded && !isLoading){     // 处理上拉到底部自动加载
				Log.i("LOADMORE", "loading...");
				isDataLoaded = false;
				footerText.setText("更多加载中……");
				footerProgress.setVisibility(View.VISIBLE);
				try {
					// The page number is incremented only when its page arrives: RoutePagerAdapter took
					// page "1", so the first load-more asks for "2", and a failed one asks again.
					ApiRequests.listSchedules(getIntent().getStringExtra(
							"start_region_id"), getIntent().getStringExtra(
							"end_region_id"), getIntent().getStringExtra("date1"), String.valueOf(currentPageNumber), RoundRouteSearchResultActivity.this);
		        } catch (Exception e) {
				    // A thrown exception is only printed. isDataLoaded stays false, so no later
				    // scroll sends a request until restoreFooterStatus, onSuccess or onFailure
				    // sets it again.
				    e.printStackTrace();
				}
			}
		}
	}
	

}
