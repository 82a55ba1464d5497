/*
 * Loads bus schedules for a region pair and date one page at a time through
 * ApiRequests.listSchedules, with onSuccess and onFailure as the callbacks, and narrows them to
 * the schedules that serve a chosen boarding and alighting stop. Each page with status "0" is
 * appended to schedulings, and every stop of every detail is sorted into upStops or downStops by
 * its up flag; picker dialogs are built from these sets. When there is exactly one boarding stop
 * and one alighting stop, the code picks them itself, keeps only the matching details and shows
 * MotorcadeListFragment in the container. onChildClick and onItemClick pass the picked schedule to
 * other screens through Constants fields and intent extras, and scrolling to the bottom requests
 * the next page while isOnLoad is true.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.Stop;
import com.gartenix.aafoundation.packet.ComomnUtil;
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

public class SingalRouteSearchResultActivity extends BaseActivity
		implements OnClickListener, OnScrollListener, OnItemClickListener, OnChildClickListener {
	Button upStopButton;// 选择上车点的按钮
	Button downStopButton;// 选择下车点的按钮
	String upStopId;// 上车点id
	String upStopName;// 上车点名字
	String downStopId;// 下车点id
	String downStopName;// 下车点名字
	/** 加载更多 **/
	View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	/**
	 * Next page to request. It starts at 1 and advances only when a response has status "0".
	 */
	private int pageNumber = 1;
	/**
	 * True while no load-more request is waiting. onScrollStateChanged clears it before sending,
	 * and onSuccess or onFailure set it again.
	 */
	private boolean isOnLoad;
	private boolean isLoadMore;

	// 通过序列化深拷贝列表，失败时返回null
	static List copyList(List src) {
		List dest = null;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in =  new ObjectInputStream(byteIn);
			dest = (List) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dest;
	}

	ArrayList<Scheduling> schedulings;//从网络获取的排班信息
	/**
	 * Stops are added by onSuccess and never cleared there, so they pile up across pages.
	 * Duplicates collapse according to Stop's equals and hashCode.
	 */
	private HashSet upStops;
	HashSet downStops;
	/**
	 * Lists rebuilt from the sets in iteration order, so index i matches entry i of the dialog's
	 * names, which come from the same unchanged set.
	 */
	ArrayList upStopList;
	ArrayList downStopList;
	/**
	 * Schedules that have at least one detail listing the chosen boarding stop as an up stop.
	 */
	ArrayList<Scheduling> upFilteredSchedulings;
	ArrayList filteredSchedulings; //满足上车点下车点条件的排班信息
	/**
	 * Keeps the final filtered result, because onItemClick later overwrites filteredSchedulings
	 * with a single motorcade's group.
	 */
	ArrayList allSchedulings;
	/**
	 * Holds the same schedules as filteredSchedulings; onItemClick maps a row position onto this
	 * set's iteration order.
	 */
	HashSet filteredSchedulingSet;
	private StopPickerDialog upStopDialog;
	StopPickerDialog downStopDialog;
	/**
	 * Preselected row for the alighting dialog. As an int field it starts at 0.
	 */
	int downDialogIndex;

	@Override
	public final void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (obj instanceof LineListResponse) {
			isOnLoad = true;//加载完毕才允许再加载
			LineListResponse response = (LineListResponse) obj;
			String status = response.getStatus();
			// Only status "0" counts as success. Any other status leaves pageNumber unchanged, so
			// the next load-more asks for the same page again.
			if (status.equalsIgnoreCase("0")) {// 请求成功
				pageNumber++;
				// Appended, not replaced, so the stop scan below walks every page loaded so far
				// and not just this one.
				schedulings.addAll(response.getSchedulings());
				if (schedulings.size() != 0) {
					int schedulingNumber = schedulings.size();
					for (int i = 0; i < schedulingNumber; i++) {
						Scheduling sch = schedulings.get(i);
						System.out.println(sch.getId());
						int schedulingDetailsNumber = sch.getSchedulingdetails().size();
						for (int j = 0; j < schedulingDetailsNumber; j++) {
							Schedulingdetails detail = sch.getSchedulingdetails().get(j);
							int stopNumber = detail.getStops().size();
							for (int k = 0; k < stopNumber; k++) {
								Stop stop = detail.getStops().get(k);
								// An up value of "0" marks an alighting stop. Any other value, not
								// only "1", goes into the boarding set.
								if (stop.getUp().equalsIgnoreCase("0")) {
									downStops.add(stop);
								} else {
									upStops.add(stop);
								}
							}
						}
					}
					// Rebuilt from scratch because the sets hold the stops of all pages.
					downStopList.clear();
					if (downStops.size() > 0) {
						Iterator iterator = downStops.iterator();
						while (iterator.hasNext()) {
							Stop stop = (Stop) iterator.next();
							downStopList.add(stop);
						}

					}
					upStopList.clear();
					if (upStops.size() > 0) {
						Iterator iterator = upStops.iterator();
						String names[] = new String[upStops.size()];
						int counter = 0;
						while (iterator.hasNext()) {
							Stop stop = (Stop) iterator.next();
							upStopList.add(stop);
							names[counter++] = stop.getName();
						}
						// A fresh dialog replaces the previous one on every page, with its
						// selection reset.
						upStopDialog = new StopPickerDialog(this);
						upStopDialog.setItems(names);
						upStopDialog.setTitle("请选择上车点");
						upStopDialog.resetSelection();
						// With several boarding stops the picker opens and the method returns, so
						// nothing below runs and no alighting dialog is built for this page.
						if (upStops.size() != 1) {
							upStopDialog.show();
							return;
						} else {
							// With one boarding stop it is chosen automatically. Example: if every
							// detail lists A as up and B as down, upStops is {A}, so A is chosen
							// and each schedule with such a detail enters upFilteredSchedulings.
							upStopId = ((Stop) upStopList.get(0)).getId();
							upStopName = ((Stop) upStopList.get(0)).getName();
							upStopButton.setText(upStopName);
							String id = ((Stop) upStopList.get(0)).getId();
							upFilteredSchedulings.clear();
							int scheNum = schedulings.size();
							for (int i = 0; i < scheNum; i++) {
								Scheduling scheduling = schedulings.get(i);
								int schedulingdetailsNum = scheduling.getSchedulingdetails().size();
								for (int j = 0; j < schedulingdetailsNum; j++) {
									Schedulingdetails details = scheduling.getSchedulingdetails().get(j);
									// found ends the detail loop at the first matching detail, so
									// each schedule is added at most once.
									boolean found = false;
									int stopNum = details.getStops().size();
									for (int k = 0; k < stopNum; k++) {
										Stop s = details.getStops().get(k);
										if (s.getUp().equalsIgnoreCase("1")) {
											if (s.getId().equalsIgnoreCase(id)) {
												upFilteredSchedulings.add(scheduling);
												found = true;
												break;
											}
										}
									}
									if (found) {
										break;
									}
								}
							}
						}
						// Reached only when there was exactly one boarding stop, because the
						// multi-stop case returned above.
						if (downStops.size() > 0) {
							names = new String[downStops.size()];
							counter = 0;
							iterator = downStops.iterator();
							while (iterator.hasNext()) {
								names[counter++] = ((Stop) iterator.next()).getName();
							}
							downStopDialog = new StopPickerDialog(this);
							downStopDialog.setItems(names);
							downStopDialog.setTitle("请选择下车点");
							downStopDialog.setSelectedIndex(downDialogIndex);
							// With several alighting stops the picker opens and filtering waits
							// for a choice. With one, it is chosen and filtered below.
							if (downStops.size() != 1) {
								downStopDialog.showWithSelection();
							} else {
								downStopId = ((Stop) downStopList.get(0)).getId();
								downStopName = ((Stop) downStopList.get(0)).getName();
								downStopButton.setText(downStopName);
								String id = ((Stop) downStopList.get(0)).getId();
								// First pass: keep the upFiltered schedules that have any detail
								// whose down stops include this id.
								filteredSchedulings.clear();
								filteredSchedulingSet.clear();
								int upFilteredSchedulingNum = upFilteredSchedulings.size();
								for (int i = 0; i < upFilteredSchedulingNum; i++) {
									Scheduling scheduling = upFilteredSchedulings.get(i);

									int schedulingdetailsNum = scheduling.getSchedulingdetails().size();
									for (int j = 0; j < schedulingdetailsNum; j++) {
										Schedulingdetails details = scheduling.getSchedulingdetails().get(j);
										boolean found = false;
										int stopNum = details.getStops().size();
										for (int k = 0; k < stopNum; k++) {
											Stop s = details.getStops().get(k);
											if (s.getUp().equalsIgnoreCase("0")) {
												if (s.getId().equalsIgnoreCase(id)) {
													filteredSchedulings.add(scheduling);
													filteredSchedulingSet.add(scheduling);
													found = true;
													break;
												}
											}
										}
										if (found) {
											break;
										}
									}
								}
								// Two independent copies. src keeps the full details to read from,
								// while dest keeps the same order with its details emptied, so
								// index i in both refers to the same schedule.
								List src = copyList(filteredSchedulings);
								List dest = copyList(filteredSchedulings);
								int desNum = dest.size();
								for (int i = 0; i < desNum; i++) {
									Scheduling scheduling = (Scheduling) dest.get(i);
									scheduling.getSchedulingdetails().clear();
								}
								filteredSchedulings.clear();
								filteredSchedulingSet.clear();
								int srcNum = src.size();
								for (int i = 0; i < srcNum; i++) {
									Scheduling scheduling = (Scheduling) src.get(i);
									int schedulingdetailsNum = scheduling.getSchedulingdetails().size();
									for (int j = 0; j < schedulingdetailsNum; j++) {
										Schedulingdetails details = scheduling.getSchedulingdetails().get(j);
										// Second pass works detail by detail. A detail survives
										// only if it holds the boarding id as an up stop and the
										// alighting id as a down stop. Example: details D1 (up A,
										// down B) and D2 (up C, down B), with A and B chosen, keep
										// only D1.
										boolean upExist = false;
										boolean downExist = false;
										int stopNum = details.getStops().size();
										for (int k = 0; k < stopNum; k++) {
											Stop s = details.getStops().get(k);
											if (s.getUp().equalsIgnoreCase("0")) {
												if (s.getId().equalsIgnoreCase(id)) {
													downExist = true;
												}
											} else if (s.getUp().equalsIgnoreCase("1")) {
												if (s.getId().equalsIgnoreCase(upStopId)) {
													upExist = true;
												}
											}
										}
										if (upExist && downExist) {
											((Scheduling) dest.get(i)).getSchedulingdetails().add(details);
										}
									}
								}
								// Both collections now hold the dest schedules with their trimmed
								// details.
								filteredSchedulings.addAll(dest);
								filteredSchedulingSet.addAll(dest);
								// Copied here because onItemClick groups schedules from
								// allSchedulings after it has replaced filteredSchedulings.
								allSchedulings.clear();
								allSchedulings.addAll(filteredSchedulings);
								// The fragment receives this activity and replaces whatever
								// R.id.container holds.
								MotorcadeListFragment fg = new MotorcadeListFragment(SingalRouteSearchResultActivity.this);
								FragmentManager fm = getSupportFragmentManager();
								FragmentTransaction ft = fm.beginTransaction();
								ft.replace(R.id.container, fg);
								ft.commit();
							}
						}
					}
				} else {
					// Reached when no schedules have been loaded, even after this page was
					// appended.
					Toast.makeText(this, "暂时没有相关班次数据", Toast.LENGTH_SHORT).show();
				}

			} else {

				// Non-success status: the footer shows the network message and the toast shows the
				// server text from getD.
				footerProgress.setVisibility(View.GONE);
				footerText.setText("亲，网络不给力哦");
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFailure(String error) {
		super.onFailure(error);
		// Re-enables loading so a later scroll can retry. pageNumber advances only when a page
		// arrives, so the retry asks for the same page.
		isOnLoad = true;
		footerProgress.setVisibility(View.GONE);
		footerText.setText("亲，网络不给力哦");
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// groupPosition indexes filteredSchedulings and childPosition indexes that schedule's
		// trimmed details, so the displayed list has to follow the same order. Constants carries
		// both values to the next screen.
		Constants.schedulingdetails = ((Scheduling) filteredSchedulings.get(groupPosition)).getSchedulingdetails().get(childPosition);
		Constants.scheduling = (Scheduling) filteredSchedulings.get(groupPosition);
		// remain_number is parsed as an int, and a non-numeric value throws NumberFormatException.
		// Zero or less blocks booking with a toast.
		if (Integer.parseInt(Constants.schedulingdetails.getRemain_number()) <= 0) {
			Toast.makeText(this, "对不起，已经没票啦，下次再订吧", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("title", getIntent().getStringExtra("start1_name") + " 到 " + getIntent().getStringExtra("end1_name"));
			intent.putExtra("week", getIntent().getStringExtra("week"));
			intent.putExtra("date", getIntent().getStringExtra("date"));
			intent.putExtra("start_up_id", upStopId);
			intent.putExtra("start_down_id", downStopId);
			intent.putExtra("start_up_name", upStopName);
			intent.putExtra("start_down_name", downStopName);
			intent.setClass(this, SchedulingDetailsActivity.class);
			startActivity(intent);
		}
		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Back closes this screen. Home starts MainActivity and passes this activity and
		// activityStack to ComomnUtil.finishActivity. The station buttons reopen their dialogs,
		// which exist only after onSuccess has built them.
		switch (v.getId()) {
		case R.id.ib_back:
			onBackPressed();
			break;
		case R.id.ib_home_entrance:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			ComomnUtil.finishActivity(SingalRouteSearchResultActivity.this, activityStack);
			break;
		case R.id.btn_choose_up_station:
			if (upStopDialog != null) {
				upStopDialog.show();
			} else {
				Toast.makeText(this, "没有相关班次", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_choose_down_station:
			if (downStopDialog != null) {
				downStopDialog.showWithSelection();
			} else {
				Toast.makeText(this, "没有相关班次", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Latest values recorded by onScroll, read by onScrollStateChanged.
	 */
	private int visibleItemCount;
	private int totalItemCount;
	private int lastVisibleIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_route_query_result);
		// The footer starts with the no-more-data message and a hidden spinner. Load-more swaps in
		// the loading text and shows the spinner.
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.textView1);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.progressBar1);
		footerText.setText("亲，没有更多数据了哦");
		footerProgress.setVisibility(View.GONE);
		// 标题
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getIntent().getStringExtra("start1_name") + "-" + getIntent().getStringExtra("end1_name"));
		ImageButton imgBtnBack = (ImageButton) findViewById(R.id.ib_back);
		imgBtnBack.setVisibility(View.VISIBLE);
		imgBtnBack.setBackgroundResource(R.drawable.btn_back_selector);
		imgBtnBack.setOnClickListener(this);
		ImageButton ib = (ImageButton) findViewById(R.id.ib_home_entrance);
		ib.setVisibility(View.VISIBLE);
		ib.setBackgroundResource(R.drawable.btn_home_entrance_selector);
		ib.setOnClickListener(this);
		upStopButton = (Button) findViewById(R.id.btn_choose_up_station);
		downStopButton = (Button) findViewById(R.id.btn_choose_down_station);
		upStopButton.setOnClickListener(this);
		downStopButton.setOnClickListener(this);
		// Every collection is created before the first request, because onSuccess writes into
		// them.
		schedulings = new ArrayList();
		upStops = new HashSet();
		downStops = new HashSet();
		upStopList = new ArrayList();
		downStopList = new ArrayList();
		upFilteredSchedulings = new ArrayList();
		filteredSchedulings = new ArrayList();
		allSchedulings = new ArrayList();
		filteredSchedulingSet = new HashSet();
		isOnLoad = true;
		pageNumber = 1;
		isLoadMore = false;
		try {
			loadingDialog.show();
			// Sends the region ids and date from the launching intent, plus the page number as a
			// string. The result arrives in onSuccess or onFailure.
			ApiRequests.listSchedules(getIntent().getStringExtra("start_region_id"), getIntent().getStringExtra("end_region_id"),
					getIntent().getStringExtra("date"), String.valueOf(pageNumber), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Scheduling selected = null;
		// Walks filteredSchedulingSet's iteration order up to position, so a row number only finds
		// the right schedule when the list is shown in that same order.
		Iterator iterator = filteredSchedulingSet.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			Scheduling scheduling = (Scheduling) iterator.next();
			if (i == position) {
				selected = scheduling;
				break;
			}
			i++;
		}

		// 用来保存和selected在同一motorcade的scheduling
		ArrayList groupSchedulings = new ArrayList();
		// Collects every schedule in allSchedulings whose motorcade id matches the picked one,
		// ignoring case.
		String motorcadeID = selected.getMotorcade().getId();
		int schedulingNum = allSchedulings.size();
		for (int j = 0; j < schedulingNum; j++) {
			if (((Scheduling) allSchedulings.get(j)).getMotorcade().getId().equalsIgnoreCase(motorcadeID)) {
				groupSchedulings.add(((Scheduling) allSchedulings.get(j)));
			}
		}
		// The group replaces filteredSchedulings, and that same list object, not a copy, becomes
		// Constants.selected for RouteDetailsActivity.
		filteredSchedulings.clear();
		filteredSchedulings.addAll(groupSchedulings);
		Constants.selected = filteredSchedulings;
		Intent intent = new Intent();
		intent.putExtra("title", getIntent().getStringExtra("start1_name") + "-" + getIntent().getStringExtra("end1_name"));
		intent.putExtra("week", getIntent().getStringExtra("week"));
		intent.putExtra("date", getIntent().getStringExtra("date"));
		intent.putExtra("start_up_id", upStopId);
		intent.putExtra("start_down_id", downStopId);
		intent.putExtra("start_up_name", upStopName);
		intent.putExtra("start_down_name", downStopName);
		intent.setClass(this, RouteDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Stores the index of the last visible row. For example, first 3 and 5
		// visible gives 7. With 8 rows in total, 7 + 1 == 8 means the bottom is reached.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		this.totalItemCount = totalItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more on any scroll state change when the last visible row is the final row, the
		// list does not fit on one screen, and no request is waiting. Example: 8 rows with 5
		// visible and lastVisibleIndex 7 passes, while 5 rows that are all visible fail the second
		// check.
		if (this.lastVisibleIndex + 1 == this.totalItemCount) {
			if (this.visibleItemCount != this.totalItemCount) {
				if (!isLoadMore) {
					if (isOnLoad) {
						Log.i("LOADMORE", "loading...");
						// Cleared before sending, so further scroll events do not send a duplicate
						// request until a callback sets it back.
						isOnLoad = false;
						footerText.setText("更多加载中……");
						footerProgress.setVisibility(View.VISIBLE);
						try {
							ApiRequests.listSchedules(getIntent().getStringExtra("start_region_id"), getIntent().getStringExtra("end_region_id"),
									getIntent().getStringExtra("date"), String.valueOf(pageNumber), this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
