/*
 * Runs the ticket booking screen as a two-page pager: page 0 books a one-way trip and page 1 a
 * round trip. onCreate builds both pages, restores cities, region ids and dates from the "select"
 * preferences, sets up the location client held by the application object, and loads regions from
 * the local database or requests them from the server. Picker results arrive in onActivityResult
 * under request codes 0 to 6, and location fixes arrive in onLocation; both update the shared
 * region ids, date strings and labels. The booking buttons write the current choice back to the
 * preferences and start a search-result activity with matching extras, exchanging start and end
 * when a route is swapped.
 */
package com.gartenix.diandian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.database.DatabaseManager;
import com.gartenix.aafoundation.model.Region;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.RegionListResponse;
import com.gartenix.diandian.api.ApiRequests;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 订票页面
 */
@SuppressLint("SimpleDateFormat")
public class BookticketActivity extends BaseActivity implements
		View.OnClickListener, LocationCallback {
	/**
	 * The "select" preferences file: onCreate reads it and the booking buttons write it. Keys
	 * ending in 1 and the key "date" belong to the one-way page; keys ending in 2 or 3 belong to
	 * the round-trip page.
	 */
	private SharedPreferences prefs;
	private ViewPager viewPager;
	/**
	 * Index 0 is the one-way page and index 1 the round-trip page. The pager adapter serves this
	 * list, and onActivityResult and onClick find the date labels by these same indices.
	 */
	ArrayList<View> pageViews;
	TextView selectedTab;
	/**
	 * Holds the two tab labels in the same order as pageViews, so a pager position also indexes
	 * its tab.
	 */
	ArrayList tabViews;
	TextView startCityView2;
	TextView endCityView2;
	TextView startCityView1;
	TextView endCityView1;
	/**
	 * onClick uses endCityX - startCityX as the slide distance for each page's swap. For example,
	 * x values 40 and 300 move the start view 260 pixels right and the end view 260 pixels left.
	 */
	int startCityX2;
	int endCityX2;
	int startCityX1;
	int endCityX1;
	/**
	 * Swapped flips on every swap press and decides whether booking sends start and end exchanged.
	 * Expanded only picks which animation pair and end listeners run.
	 */
	private boolean route1Expanded;
	private boolean route1Swapped;
	private boolean route2Expanded;
	private boolean route2Swapped;
	/**
	 * A raw list of Region, filled from the database or from a RegionListResponse. onLocation
	 * searches it by city name. regionsReady turns true once either source has answered.
	 */
	private ArrayList regions;
	private boolean regionsReady;
	private LocationClient locationClient;
	/**
	 * Default region ids, used until preferences, a picker result or a location fix replace them.
	 */
	private String startRegionId1 = "440100";
	private String endRegionId1 = "440400";
	private String startRegionId2 = "440100";
	private String endRegionId2 = "440400";
	/**
	 * Today in "yyyy-M-d" form with no zero padding, as are all three date strings below. These
	 * strings are what dayNumber parses.
	 */
	private String todayDate = "";
	private int currentMonth = 0, currentDay = 0;
	/**
	 * oneWayDate belongs to page 0, and departDate and returnDate to page 1. All three start as
	 * today and are overwritten by saved or picked dates.
	 */
	private String oneWayDate, departDate, returnDate, weekdayToday;

	/**
	 * Computes today once, when the activity object is created. The month and day are parsed back
	 * out of the formatted string, so they carry no leading zero and can be shown as labels
	 * directly.
	 */
	public BookticketActivity() {
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
		todayDate = formatter.format(now);
		currentMonth = Integer.parseInt(todayDate.split("-")[1]);
		currentDay = Integer.parseInt(todayDate.split("-")[2]);
		oneWayDate = todayDate;
		departDate = todayDate;
		returnDate = todayDate;
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 to 6.
		// This matches weekDays, which starts with Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		weekdayToday = weekDays[w];
	}

	/** A "yyyy-M-d" date as the number yyyyMMdd, so that dates compare as numbers. */
	static int dayNumber(String date) {
		// Month and day take two digits each in the sum. For example, month 12 day 1 adds 1201,
		// which is larger than month 11 day 30 at 1130, so within a year the order holds.
		String[] parts = date.split("-");
		return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
	}

	/**
	 * Ignores fixes that arrive before the region list is ready, and fixes with no city name. The
	 * location is kept in Constants.bdLocation, which onResume checks so that later resumes do not
	 * restart the client.
	 */
	@Override
	public void onLocation(BDLocation location) {
		if (!regionsReady || location.getCity() == null) {
			return;
		}
		Constants.bdLocation = location;
		String cityIn = location.getCity();
		startCityView2.setText(cityIn);
		startCityView1.setText(cityIn);
		// Matching is by substring, and every matching region overwrites both ids, so the last
		// match in list order wins. With no match the start labels still show the city, but the
		// ids keep their earlier values.
		for (Region region : (ArrayList<Region>) regions) {
			if (region.getName().contains(cityIn)) {
				startRegionId1 = region.getId();
				startRegionId2 = region.getId();
			}
		}
		// Stops the client after the first usable fix.
		locationClient.stop();
	}

	/**
	 * Handles only region list responses. regionsReady becomes true even when the status is not
	 * "0"; regions then stays empty, and onLocation finds no match.
	 */
	@Override
	public void onSuccess(Object response) {
		super.onSuccess(response);
		if (response instanceof RegionListResponse) {
			regionsReady = true;
			RegionListResponse regionListResponse = (RegionListResponse) response;
			if (regionListResponse.getStatus().equalsIgnoreCase("0")) {
				// On status "0" the regions are appended to the in-memory list and also saved one
				// by one. A later onCreate then finds them in the database and skips the server
				// request. An exception stops the saving of the remaining regions.
				regions.addAll(regionListResponse.getRegions());
				DatabaseManager db = null;
				try {
					db = new DatabaseManager(this);
					for (Region region : (ArrayList<Region>) regionListResponse
							.getRegions()) {
						db.save(region);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.close();
				}
			}
		}
	}

	/**
	 * Cancelled results change nothing. Codes 0 and 1 set the one-way start and end, 2 and 3 the
	 * round-trip start and end, 4 the one-way date, 5 the departure date and 6 the return date.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The "city" extra carries the region id and "name" carries the label shown in the
			// view.
			String city = data.getStringExtra("city");
			String name = data.getStringExtra("name");
			if (requestCode == 0) {
				startRegionId1 = city;
				startCityView1.setText(name);
			} else if (requestCode == 1) {
				endRegionId1 = city;
				endCityView1.setText(name);
			} else if (requestCode == 2) {
				startRegionId2 = city;
				startCityView2.setText(name);
			} else if (requestCode == 3) {
				endRegionId2 = city;
				endCityView2.setText(name);
			} else if (requestCode == 4) {
				// Date results carry "date" in the yyyy-M-d form that dayNumber parses, plus
				// "result", an array of the weekday, month and day labels in that order.
				oneWayDate = data.getStringExtra("date");
				String[] days = data.getStringArrayExtra("result");
				((TextView) pageViews.get(0)
						.findViewById(R.id.date_week)).setText(days[0]);
				((TextView) pageViews.get(0)
						.findViewById(R.id.date_month)).setText(days[1]);
				((TextView) pageViews.get(0)
						.findViewById(R.id.date_day)).setText(days[2]);
			} else if (requestCode == 5) {
				departDate = data.getStringExtra("date");
				String[] days = data.getStringArrayExtra("result");
				((TextView) pageViews.get(1)
						.findViewById(R.id.date_week)).setText(days[0]);
				((TextView) pageViews.get(1)
						.findViewById(R.id.date_month)).setText(days[1]);
				((TextView) pageViews.get(1)
						.findViewById(R.id.date_day)).setText(days[2]);
			} else if (requestCode == 6) {
				returnDate = data.getStringExtra("date");
				String[] days = data.getStringArrayExtra("result");
				((TextView) pageViews.get(1)
						.findViewById(R.id.date_week2)).setText(days[0]);
				((TextView) pageViews.get(1)
						.findViewById(R.id.date_month2)).setText(days[1]);
				((TextView) pageViews.get(1)
						.findViewById(R.id.date_day2)).setText(days[2]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.button_swap_route1:
			// The flag flips on every press, whatever the animation state, so two presses send the
			// original direction again.
			route1Swapped = !route1Swapped;
			TranslateAnimation anim1 = new TranslateAnimation(0.0F,
					endCityX1 - startCityX1, 0.0F, 0.0F);
			anim1.setDuration(100L);
			TranslateAnimation anim2 = new TranslateAnimation(0.0F,
					startCityX1 - endCityX1, 0.0F, 0.0F);
			anim2.setDuration(100L);
			// Expanded alternates on every press, so a second press plays the opposite animation
			// pair and moves the views back. Each view moves by the difference between the two
			// measured x positions, over 100 ms.
			if (route1Expanded) {
				route1Expanded = false;
				endCityView1.startAnimation(anim1);
				startCityView1.startAnimation(anim2);
				anim1.setAnimationListener(new AnimEndOneWayEndRight(this));
				anim2.setAnimationListener(new AnimEndOneWayStartLeft(this));
			} else {
				route1Expanded = true;
				startCityView1.startAnimation(anim1);
				endCityView1.startAnimation(anim2);
				anim1.setAnimationListener(new AnimEndOneWayStartRight(this));
				anim2.setAnimationListener(new AnimEndOneWayEndLeft(this));
			}
			break;
		case R.id.button_swap_route2:
			route2Swapped = !route2Swapped;
			TranslateAnimation anim3 = new TranslateAnimation(0.0F,
					endCityX2 - startCityX2, 0.0F, 0.0F);
			anim3.setDuration(100L);
			TranslateAnimation anim4 = new TranslateAnimation(0.0F,
					startCityX2 - endCityX2, 0.0F, 0.0F);
			anim4.setDuration(100L);
			if (route2Expanded) {
				route2Expanded = false;
				endCityView2.startAnimation(anim3);
				startCityView2.startAnimation(anim4);
				anim3.setAnimationListener(new AnimEndRoundTripEndRight(this));
				anim4.setAnimationListener(new AnimEndRoundTripStartLeft(this));
			} else {
				route2Expanded = true;
				startCityView2.startAnimation(anim3);
				endCityView2.startAnimation(anim4);
				anim3.setAnimationListener(new AnimEndRoundTripStartRight(this));
				anim4.setAnimationListener(new AnimEndRoundTripEndLeft(this));
			}
			break;
		// Saves the one-way choice, then starts the one-way search with the same values under
		// different extra keys.
		case R.id.button_booktickets_singal:
			editor = prefs.edit();
			if (route1Swapped) {// 如果出发点和目的地颠倒了，就记录颠倒出发点和目的地的结果，保存到本地配置
				editor.putString("end1_id", startRegionId1);
				editor.putString("end1", startCityView1.getText().toString());
				editor.putString("start1_id", endRegionId1);
				editor.putString("start1", endCityView1.getText().toString());
			} else {
				editor.putString("start1_id", startRegionId1);
				editor.putString("start1", startCityView1.getText().toString());
				editor.putString("end1_id", endRegionId1);
				editor.putString("end1", endCityView1.getText().toString());
			}
			editor.putString("date",
					oneWayDate);
			// The weekday is read from the label text, so the saved and sent weekday always match
			// what is on screen.
			editor.putString("week",
					((TextView) pageViews.get(0)
							.findViewById(R.id.date_week)).getText().toString());
			editor.commit();
			intent = new Intent();
			intent.putExtra("week",
					((TextView) pageViews.get(0)
							.findViewById(R.id.date_week)).getText().toString());
			if (route1Swapped) {
				intent.putExtra("start_region_id",
						endRegionId1);
				intent.putExtra("end_region_id",
						startRegionId1);
				intent.putExtra("start1_name",
						endCityView1.getText().toString());
				intent.putExtra("end1_name",
						startCityView1.getText().toString());
			} else {
				intent.putExtra("start_region_id",
						startRegionId1);
				intent.putExtra("end_region_id",
						endRegionId1);
				intent.putExtra("start1_name",
						startCityView1.getText().toString());
				intent.putExtra("end1_name",
						endCityView1.getText().toString());
			}
			intent.putExtra("date",
					oneWayDate);
			intent.setClass(this, SingalRouteSearchResultActivity.class);
			startActivity(intent);
			break;
		// Round-trip booking uses the same pattern as one-way, but only when the date check below
		// passes.
		case R.id.button_booktickets_round:
			editor = prefs.edit();
			// A returnDate earlier than the departDate, both compared as yyyyMMdd numbers, stops the
			// booking.
			if (dayNumber(returnDate) < dayNumber(departDate)) {
				// Nothing is saved and no search starts. For example, departing month 5 day 10
				// gives ...0510 and returning month 5 day 9 gives ...0509, which is smaller, so
				// the toast shows. Equal dates pass.
				Toast.makeText(BookticketActivity.this, "出发日期不能大于返程日期", Toast.LENGTH_SHORT).show();
			} else {
				if (route2Swapped) {// 如果出发点和目的地颠倒了，就记录颠倒出发点和目的地的结果，保存到本地配置
					editor.putString("end2_id", startRegionId2);
					editor.putString("end2",
							startCityView2.getText().toString());
					editor.putString("start2_id", endRegionId2);
					editor.putString("start2",
							endCityView2.getText().toString());
				} else {
					editor.putString("start2_id", startRegionId2);
					editor.putString("start2", startCityView2.getText()
							.toString());
					editor.putString("end2_id", endRegionId2);
					editor.putString("end2", endCityView2.getText().toString());
				}
				// date2 and date3 are the keys onCreate reads back to restore the departure and
				// return dates.
				editor.putString("date3", returnDate);
				editor.putString("date2", departDate);
				editor.putString("week2",
						((TextView) pageViews.get(1)
						.findViewById(R.id.date_week)).getText().toString());
				editor.putString("week3",
						((TextView) pageViews.get(1)
								.findViewById(R.id.date_week2)).getText().toString());
				editor.commit();
				intent = new Intent();
				if (route2Swapped) {
					intent.putExtra("start_region_id",
							endRegionId2);
					intent.putExtra("end_region_id",
							startRegionId2);
					intent.putExtra("start2_name", endCityView2.getText()
							.toString());
					intent.putExtra("end2_name", startCityView2.getText()
							.toString());
				} else {
					intent.putExtra("start_region_id", startRegionId2);
					intent.putExtra("end_region_id",
							endRegionId2);
					intent.putExtra("start2_name", startCityView2.getText()
							.toString());
					intent.putExtra("end2_name",
							endCityView2.getText().toString());
				}
				// The extra keys are shifted by one from the saved keys: departDate goes out as
				// "date1" and returnDate as "date2".
				intent.putExtra("date1", departDate);
				intent.putExtra("date2", returnDate);
				intent.putExtra("week2",
						((TextView) pageViews.get(1)
						.findViewById(R.id.date_week)).getText().toString());
				intent.putExtra("week3",
						((TextView) pageViews.get(1)
								.findViewById(R.id.date_week2)).getText().toString());
				intent.setClass(this, RoundRouteSearchResultActivity.class);
				startActivity(intent);
			}
			break;
		// Tab clicks only move the pager; TabPageChangeListener then updates the tab backgrounds.
		case R.id.singal_round:
			viewPager.setCurrentItem(0);
			break;
		case R.id.round_trip:
			viewPager.setCurrentItem(1);
			break;
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Builds both pages, then restores dates and cities from preferences, configures location and
	 * finally loads regions. The city views must be looked up before the location callback can
	 * write to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookticket_layout);
		// Resets the flags each time the activity is created; the swap state is not restored, so a
		// saved route always starts unswapped.
		regionsReady = false;
		route1Swapped = false;
		route2Swapped = false;
		((TextView) findViewById(R.id.top_title)).setText("订票");
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.left_off);
		backButton.setOnClickListener(this);
		pageViews = new ArrayList();
		tabViews = new ArrayList();
		// One listener serves every view that opens a city or date picker on both pages, and it
		// receives this activity.
		LaunchPickerClickListener pickerListener = new LaunchPickerClickListener(
				this);

		prefs = BookticketActivity.this.getSharedPreferences("select",
				Context.MODE_PRIVATE);
		String defWeek = "";
		// The inflation order fixes the page indices used everywhere else: one-way is 0 and round
		// trip is 1.
		pageViews.add(getLayoutInflater().inflate(R.layout.singal_route_layout,
				null));
		pageViews.add(getLayoutInflater().inflate(R.layout.round_route_layout,
				null));

		// 单程页
		pageViews
				.get(0).findViewById(R.id.button_booktickets_singal).setOnClickListener(this);
		pageViews.get(0).findViewById(R.id.start_city)
				.setOnClickListener(pickerListener);
		pageViews.get(0).findViewById(R.id.end_city)
				.setOnClickListener(pickerListener);

		// 往返页
		pageViews.get(1).findViewById(R.id.start_city)
				.setOnClickListener(pickerListener);
		pageViews.get(1).findViewById(R.id.end_city)
				.setOnClickListener(pickerListener);

		pageViews.get(1).findViewById(R.id.dateTextView1)
				.setOnClickListener(pickerListener);
		pageViews.get(1).findViewById(R.id.dateTextView2)
				.setOnClickListener(pickerListener);

		pageViews.get(1).findViewById(R.id.button_booktickets_round)
				.setOnClickListener(this);

		pageViews
				.get(1).findViewById(R.id.button_swap_route2).setOnClickListener(this);

		pageViews.get(0).findViewById(R.id.button_swap_route1)
				.setOnClickListener(this);

		pageViews.get(0).findViewById(R.id.dateTextView)
				.setOnClickListener(pickerListener);

		String tmpDate;

		// Each of the three dates is restored on its own. A saved return date can survive while
		// the departure date falls back to today.
		String date = prefs.getString("date", null);
		// A saved date is used only if it is not before today. Otherwise today's
		// month, day and weekday are shown, and oneWayDate keeps the value of today set in the
		// constructor.
		if ((date != null) && (dayNumber(date) >= dayNumber(todayDate))) {
			oneWayDate = date;
			tmpDate = prefs.getString("date", null);
			((TextView) pageViews
					.get(0).findViewById(R.id.date_week)).setText(prefs
							.getString("week", defWeek));
			((TextView) pageViews
					.get(0).findViewById(R.id.date_month)).setText(tmpDate
							.split("-")[1] + "月");
			((TextView) pageViews
					.get(0).findViewById(R.id.date_day)).setText(tmpDate
							.split("-")[2]);
		} else {
			((TextView) pageViews
					.get(0).findViewById(R.id.date_week)).setText(weekdayToday);
			((TextView) pageViews
					.get(0).findViewById(R.id.date_month)).setText(currentMonth
							+ "月");
			((TextView) pageViews
					.get(0).findViewById(R.id.date_day)).setText(currentDay
							+ "");
		}

		date = prefs.getString("date2", null);
		if ((date != null) && (dayNumber(date) >= dayNumber(todayDate))) {
			departDate = date;
			tmpDate = prefs.getString("date2", null);
			((TextView) pageViews
					.get(1).findViewById(R.id.date_week)).setText(prefs
							.getString("week2", defWeek));
			((TextView) pageViews
					.get(1).findViewById(R.id.date_month)).setText(tmpDate
							.split("-")[1] + "月");
			((TextView) pageViews
					.get(1).findViewById(R.id.date_day)).setText(tmpDate
							.split("-")[2]);
		} else {
			((TextView) pageViews
					.get(1).findViewById(R.id.date_week)).setText(weekdayToday);
			((TextView) pageViews
					.get(1).findViewById(R.id.date_month)).setText(currentMonth
							+ "月");
			((TextView) pageViews
					.get(1).findViewById(R.id.date_day)).setText(currentDay
							+ "");
		}

		date = prefs.getString("date3", null);
		if ((date != null) && (dayNumber(date) >= dayNumber(todayDate))) {
			returnDate = date;
			tmpDate = prefs.getString("date3", null);
			((TextView) pageViews
					.get(1).findViewById(R.id.date_week2)).setText(prefs
							.getString("week3", defWeek));
			((TextView) pageViews
					.get(1).findViewById(R.id.date_month2)).setText(tmpDate
							.split("-")[1] + "月");
			((TextView) pageViews
					.get(1).findViewById(R.id.date_day2)).setText(tmpDate
							.split("-")[2]);
		} else {
			((TextView) pageViews
					.get(1).findViewById(R.id.date_week2)).setText(weekdayToday);
			((TextView) pageViews
					.get(1).findViewById(R.id.date_month2)).setText(currentMonth
							+ "月");
			((TextView) pageViews
					.get(1).findViewById(R.id.date_day2)).setText(currentDay
							+ "");
		}

		// Both pages use the ids start_city and end_city, so each lookup is scoped to its page
		// view.
		startCityView2 = ((TextView) pageViews
				.get(1).findViewById(R.id.start_city));
		endCityView2 = ((TextView) pageViews
				.get(1).findViewById(R.id.end_city));
		startCityView1 = ((TextView) pageViews
				.get(0).findViewById(R.id.start_city));
		endCityView1 = ((TextView) pageViews
				.get(0).findViewById(R.id.end_city));
		// A saved city pair is restored only when its "start" label key exists. The ids and the
		// end label are read along with it.
		if (prefs.getString("start2", null) != null) {
			startCityView2.setText(prefs.getString("start2", null));
			startRegionId2 = prefs.getString("start2_id", null);
			endRegionId2 = prefs.getString("end2_id", null);
			endCityView2.setText(prefs.getString("end2", null));
		}

		if (prefs.getString("start1", null) != null) {
			startCityView1.setText(prefs.getString("start1", null));
			startRegionId1 = prefs.getString("start1_id", null);
			endRegionId1 = prefs.getString("end1_id", null);
			endCityView1.setText(prefs.getString("end1", null));
		}

		// These runnables are queued on the UI thread, so they run after onCreate returns.
		startCityView2
				.post(new LocateRoundTripStartRunnable(this));
		endCityView2.post(new LocateRoundTripEndRunnable(this));
		startCityView1
				.post(new LocateOneWayStartRunnable(this));
		endCityView1.post(new LocateOneWayEndRunnable(this));
		viewPager = (ViewPager) findViewById(R.id.book_tab_pager);
		BookticketListViewAdapter pager = new BookticketListViewAdapter();
		viewPager.setAdapter(pager);
		viewPager
				.setOnPageChangeListener(new TabPageChangeListener());
		TextView singalTab = (TextView) this.findViewById(R.id.singal_round);
		singalTab.setBackgroundResource(R.drawable.tab_leftoff);
		TextView roundTab = (TextView) this.findViewById(R.id.round_trip);
		roundTab.setOnClickListener(this);
		singalTab.setOnClickListener(this);
		selectedTab = singalTab;
		tabViews.add(singalTab);
		tabViews.add(roundTab);
		// The location client belongs to the application object. Registering this activity as its
		// callback routes fixes to onLocation.
		locationClient = ((DianDianAplication) getApplication()).locationClient;
		((DianDianAplication) getApplication()).setLocationCallback(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// Requests a fix every 3000 ms until stop is called, either in onLocation or in onPause.
		option.setScanSpan(3000);
		option.setPriority(LocationClientOption.GpsFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		option.setPoiDistance(1000f);
		locationClient.setLocOption(option);
		// Each saved id is applied on its own, even when its city label key is absent.
		if (prefs.getString("start1_id", null) != null) {
			startRegionId1 = prefs.getString("start1_id", null);
		}
		if (prefs.getString("end1_id", null) != null) {
			endRegionId1 = prefs.getString("end1_id", null);
		}
		if (prefs.getString("start2_id", null) != null) {
			startRegionId2 = prefs.getString("start2_id", null);
		}
		if (prefs.getString("end2_id", null) != null) {
			endRegionId2 = prefs.getString("end2_id", null);
		}
		// A non-empty table marks the regions as ready. An empty one is replaced by a fresh list,
		// so that onSuccess can add to it, and a server request is sent with this activity as the
		// receiver. Exceptions are only logged.
		DatabaseManager db = null;
		try {
			db = new DatabaseManager(this);
			regions = db.query(Region.class);
			db.close();
			if (regions.size() != 0) {
				regionsReady = true;
			} else {
				regions = null;
			}
			if (regions == null) {
				regions = new ArrayList();
				ApiRequests.listRegions("1", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts location only while no fix has been stored in Constants. onPause stops the client, so
	 * it runs only while this screen is visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Constants.bdLocation == null)
			locationClient.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationClient.stop();
	}

	/**
	 * Serves the two prebuilt pages instead of creating new ones. Removed pages keep their texts
	 * and listeners when they are added back.
	 */
	class BookticketListViewAdapter extends PagerAdapter {
		private BookticketListViewAdapter() {
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		public void finishUpdate(View container) {
		}

		public int getCount() {
			return pageViews.size();
		}

		/**
		 * Adds the stored view at index 0 and returns the view itself as the page key, which is
		 * why isViewFromObject compares by identity.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns null, so the adapter keeps no pager state of its own.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}
	}

	/**
	 * Keeps the tab highlight in step with the pager, using the index that tabs and pages share.
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			// Dragging clears every tab; settling highlights the tab at the pager's current item.
			case ViewPager.SCROLL_STATE_DRAGGING:
				for (int i = 0; i < tabViews.size(); i++) {
					((TextView) tabViews.get(i)).setBackgroundColor(Color.TRANSPARENT);
				}
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				((TextView) tabViews.get(viewPager.getCurrentItem()))
						.setBackgroundResource(R.drawable.text_pager_back);
			}
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Clears all tabs and then highlights the one at the selected position, so exactly one tab
		 * shows the highlight.
		 */
		public void onPageSelected(int position) {
			for (int i = 0; i < tabViews.size(); i++) {
				((TextView) tabViews.get(i)).setBackgroundColor(Color.TRANSPARENT);
				if (i == position) {
					((TextView) tabViews.get(i)).setBackgroundResource(R.drawable.text_pager_back);
				}
			}
		}
	}
}
