/*
 * Runs the app's start screen. It shows today's date and a city, copies a bundled SQLite database
 * into the app data directory when none is there, and opens other screens from button taps.
 * Replies to network requests arrive in onSuccess: a JSONObject may raise an update dialog, and an
 * AdListResponse fills the ad pager, adds one dot per ad and starts a 5-second scroll scheduler.
 * Location fixes arrive in onLocation, which shows and saves the city and then stops the client;
 * onResume restarts the client only while there is neither a fix nor a user. Pressing back twice
 * within 2 s kills the process.
 */
package com.gartenix.diandian;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Ad;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.packet.AdListResponse;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.diandian.api.ApiRequests;
import com.gartenix.diandian.calendar.CalendarHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, LocationCallback{

	/** 点点广告轮播 */
	ViewPager adPager;

	int currentPage = 0;

	/** 返回时间 */
	private long lastBackPressTime;
	/** 当前日期 */
	private String dateString = "";

	/** 当前年月日 */
	public static int currentYear = 0, currentMonth = 0, currentDay = 0;
	private TextView cityView;
	/**
	 * 文件存储
	 */
	private SharedPreferences cityPrefs;
	// 定位相关 
	private LocationClient locationClient;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	private ImageLoadingListener imageLoaderListener;

	ArrayList<ImageView> adImageViews;
	ArrayList<View> dotViews;
	private LinearLayout dotContainer;

	public static int unusedCounterD = 0, unusedCounterE = 0;
	private LinearLayout.LayoutParams dotLayoutParams;
	private ArrayList ads;

	/**
	 * Runs before onCreate and fills the static year, month and day from today's date. The
	 * "yyyy-M-d" pattern writes month and day without leading zeros, and splitting on "-" gives
	 * three numeric parts for Integer.parseInt. The fields are static, so each new instance
	 * overwrites the values that onCreate reads.
	 */
	public MainActivity(){
		Date currentTime = new Date();
		SimpleDateFormat lineDateFormat = new SimpleDateFormat("yyyy-M-d");// 获得当前日期
		dateString = lineDateFormat.format(currentTime);

		currentYear = Integer.parseInt(dateString.split("-")[0]);
		currentMonth = Integer.parseInt(dateString.split("-")[1]);
		currentDay = Integer.parseInt(dateString.split("-")[2]);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		adPager = (ViewPager) findViewById(R.id.adPager);
		// A private preference file that keeps the last city across launches. onLocation writes
		// the key "city", and onCreate and onResume read it.
		cityPrefs = this.getSharedPreferences("location_city", Context.MODE_PRIVATE);
		//个人中心
		findViewById(R.id.btn_personal_center).setOnClickListener(this);
		//订票
		findViewById(R.id.home_bookticket_btn).setOnClickListener(this);
		//公告
		
		findViewById(R.id.home_gonggao_btn).setOnClickListener(this);
		
		//更多
		
		findViewById(R.id.home_more_btn).setOnClickListener(this);
		cityView = (TextView) findViewById(R.id.cityCode);
		// Shows the city saved on an earlier launch, if there is one, before any new fix arrives.
		if (cityPrefs.getString("city", null) != null)cityView.setText(cityPrefs.getString("city", null));
		RelativeLayout whichDayView = (RelativeLayout)findViewById(R.id.calendar_container);
		whichDayView.setOnClickListener(this);
		CalendarHelper calendarHelper = new CalendarHelper();
		// Finds the date label by position. Child 0 of the calendar container must be a
		// LinearLayout whose child 1 is a TextView, or these casts throw.
		LinearLayout dateContainer = (LinearLayout)(whichDayView.getChildAt(0));
		TextView text = (TextView) (dateContainer.getChildAt(1));
		text.setText(calendarHelper.formatDate(currentYear, currentMonth, currentDay));
		findViewById(R.id.chedui_records_button).setOnClickListener(this);
		((TextView)findViewById(R.id.whichDay)).setText(String.valueOf(currentDay));
		// The database sits at the root of the app data directory, not under databases/.
		File dbFile = new File(getApplicationInfo().dataDir, "db.sqlite");
		
		// 首次运行时从 assets 复制数据库
		if (!dbFile.exists()) {   
		    // The existence check around this block means the copy runs only while no file is
		    // present, so later launches skip it.
		    try {   
		        FileOutputStream fos = new FileOutputStream(dbFile);   
		        InputStream is = getAssets().open("db.sqlite");   
		        byte[] buffer = new byte[1024];   
		        int count = 0;   
		        // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte asset
		        // is written as 1024, 1024 and 452 bytes. Passing count to write keeps leftover
		        // bytes from the previous pass out of the file.
		        while ((count = is.read(buffer)) != -1) {   
		            fos.write(buffer, 0, count);   
		        }   
		        is.close();   
		        fos.close();   
		    } catch (IOException e) {   
		        // Removes a partly written file so that the existence check fails on the next
		        // launch and the copy is tried again.
		        dbFile.delete();
		    }   
		} 
		// The location client is shared through the application object. Registering this activity
		// as its LocationCallback sends fixes to onLocation.
		locationClient = ((DianDianAplication)getApplication()).locationClient;
		((DianDianAplication)getApplication()).setLocationCallback(this);
		
		// GPS goes first, coordinates are in bd09ll, and address data is requested so that
		// onLocation can read the city. A request runs every 3000 ms with the cache off, and this
		// repeats until onLocation gets a city and stops the client.
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps  
		option.setCoorType("bd09ll");     // 设置坐标类型  
		option.setServiceName("com.baidu.location.service_v2.9");     
		option.setPoiExtraInfo(true);  
		option.setAddrType("all");  
		option.setScanSpan(3000);  
		option.setPriority(LocationClientOption.GpsFirst);  
		option.setPoiNumber(10);      
		option.disableCache(true);  
		option.setPoiDistance(1000f);
		 locationClient.setLocOption(option);
		
		// Dots are 8 × 8 with 5-unit left and right margins. LinearLayout.LayoutParams takes these
		// sizes in pixels, not dp.
		dotLayoutParams = new LinearLayout.LayoutParams(8, 8);
		dotLayoutParams.setMargins(5, 0, 5, 0);

		dotContainer = (LinearLayout) findViewById(R.id.page_dots_container);
		// Uses the package-level MainPageChangeListener built with this activity, not the private
		// inner class of the same name declared below.
		adPager.setOnPageChangeListener(new com.gartenix.diandian.MainPageChangeListener(this));
	
		adImageViews = new ArrayList();
		dotViews = new ArrayList();
		
		imageLoader = ImageLoader.getInstance();
	    // The empty-URI, loading and failure cases all show the same placeholder. Images are
	    // cached on disk and stretched to fill the view.
	    displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_iscrowd_icon)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showStubImage(R.drawable.image_iscrowd_icon)
                .showImageOnFail(R.drawable.image_iscrowd_icon)
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .build();

		// This is the package-level listener class, not the inner MainImageListener.
		imageLoaderListener = new com.gartenix.diandian.MainImageListener(this);
		ads = new ArrayList();
		// Replies come back to onSuccess, which tells them apart by type: a JSONObject holds
		// version data and an AdListResponse holds ads.
		ApiRequests.fetchInitialData(MainActivity.this);
		
		// Any exception thrown while starting the ad request is swallowed, and the ad pager is
		// left with no pages.
		try {
			ApiRequests.loadAds("1", this);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Receives the auto-scroll ticks. It is created when the fields are initialised, so it exists
	 * before any scheduler starts.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new MainHandler(this);

	/**
	 * Stays null until an ad list with status "0" arrives, which is why onDestroy checks it before
	 * shutting it down.
	 */
	ScheduledExecutorService adScheduler;
	
	/**
	 * Builds one full-size ImageView and one dot for each entry of ads, lights the first dot, and
	 * starts an asynchronous load of each ad image into its view. It walks the whole ads list and
	 * appends to adImageViews and dotViews, so the three lists line up index for index. The pager
	 * adapter reads adImageViews, so this must run before setAdapter.
	 */
	private void loadAdPages(){

		int adSize = ads.size();
		
		for(int i =0;i<adSize;i++){			
			
			ImageView adPageView = new ImageView(this);
			// Inflated with no parent; its size and margins come from dotLayoutParams when it is
			// added to the container.
			View dotView = this.getLayoutInflater().inflate(R.layout.dot_field, null);
			adPageView.setLayoutParams(new ViewPager.LayoutParams());
			adPageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			adImageViews.add(adPageView);
			dotViews.add(dotView);
			dotContainer.addView(dotView, dotLayoutParams);
			if(i==0){
				dotView.setBackgroundResource(R.drawable.icon_draw);
			}
			
			Ad ad = (Ad) ads.get(i);
			Image image = ad.getImage();
			// Nothing is inserted between the parts. For example, path "/ads/" and file "x.png"
			// give the base followed by "/ads/x.png".
			String url = "http://images.example/app"+image.getPath()+image.getFilename();
			// The load is asynchronous. The placeholder stays until the image arrives or fails,
			// and the listener receives the callbacks.
			imageLoader.displayImage(url, adPageView, displayOptions,imageLoaderListener);

		}
		
	}

	@Override
	protected void onResume() {

		super.onResume();

			// Locating starts only when there is neither a fix nor a user. Once onLocation gets a
			// city it stops the client, and the stored Constants.bdLocation stops this check from
			// starting it again.
			if(Constants.bdLocation == null && Constants.user == null){
				locationClient.start();		
			}
			// A user's school name takes priority over any city. With no user but a fix, the saved
			// city is shown, or a fallback message if none was saved.
			if (Constants.user != null) {
				if (Constants.user.getSchool_name()!= null) {
					cityView.setText(Constants.user.getSchool_name());
				}
			}else if(Constants.user == null && Constants.bdLocation != null){
				
				String city = cityPrefs.getString("city","暂时无法定位你所在的城市");
				cityView.setText(city);
				
			}
			
			
	}


	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After shutdown the periodic ad tick is not run again, so no messages are posted once the
		// activity is gone.
		if (adScheduler != null)
			adScheduler.shutdown();
	}

	@Override
	public void onClick(View component) {

		Intent intent;
		// Each button opens one screen. The personal-center button picks its screen by whether
		// Constants.user is null.
		switch (component.getId()) {
		case R.id.btn_personal_center:
			if (Constants.user == null) {
				intent = new Intent();
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent();
				intent.setClass(this, PersonalCenterActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.home_gonggao_btn:
			intent = new Intent();
			intent.putExtra("title", "公告");
			intent.putExtra("action", "0");
			intent.setClass(this, PersonalNews.class);
			startActivity(intent);
			break;

		case R.id.home_more_btn:	
			intent = new Intent();
			intent.setClass(this,MoreActivity.class);
			startActivity(intent);
			
			break;

		case R.id.home_bookticket_btn:
			intent = new Intent();
			intent.setClass(this,BookticketActivity.class);
			startActivity(intent);
			break;
		case R.id.calendar_container:
			intent = new Intent();
			intent.setClass(this,CalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.chedui_records_button:
			intent = new Intent();
			intent.setClass(this,CheduiListActivity.class);
			startActivity(intent);
			break;

		}
	}
	@Override
	public void onBackPressed() {
		// lastBackPressTime starts at 0, so the first press always shows the hint. A second press
		// within 2000 ms ends the process. For example, presses at t and t+1500 ms exit, while
		// presses at t and t+2500 ms only show the hint again and restart the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {// 如果两次按键时间间隔大于2秒，则不退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();// 更新lastBackPressTime
		} else {
			// The analytics agent is told before the process is killed.
			MobclickAgent.onKillProcess(MainActivity.this);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public final void onSuccess(Object response) {

		super.onSuccess(response);
		if (response instanceof JSONObject) {

			try {
				// Treats element 1 of the "results" array as the version record, with version,
				// forcedUpdate, trackViewUrl and description fields. A missing field, a failed
				// cast or a non-numeric version part ends in the empty catch, and no dialog is
				// shown.
				JSONObject versionInfo = (JSONObject) ((JSONObject) response)
						.getJSONArray("results").get(1);
				String currentVersion = getVersionName();
				String lastestVersion = versionInfo.getString("version");
				String force = versionInfo.getString("forcedUpdate");
				String url = versionInfo.getString("trackViewUrl");
				// The file name is everything after the last "/", so ".../files/app.apk" gives
				// "app.apk". When there is no "/", lastIndexOf returns -1 and the whole URL is
				// kept.
				String fileName = url.substring(url.lastIndexOf("/") + 1,
						url.length());

				// The comparison is by number, part by part, so "1.10" is newer than "1.9". If
				// getVersionName returned null, this throws and no dialog appears.
				if (compareVersions(lastestVersion, currentVersion) > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// When forcedUpdate is "1" in any case, the back key and outside touches
					// cannot dismiss the dialog, which leaves only its two buttons.
					if (force.equalsIgnoreCase("1"))
						builder.setCancelable(false);
					builder.setTitle("新版本更新(V" + lastestVersion + ")");
					builder.setMessage(versionInfo.getString("description"));
					// Both button listeners are package-level classes, not the inner classes of
					// the same names below.
					builder.setPositiveButton("马上更新",
							new com.gartenix.diandian.DownloadConfirmListener(this, fileName, url));
					builder.setNegativeButton("以后再说", new com.gartenix.diandian.ExitDialogListener(
							this, force));

					builder.create().show();
				}

			} catch (Exception e) {

			}
		    	
		} else if(response instanceof AdListResponse){
			AdListResponse result = (AdListResponse) response;
			// Only status "0" is accepted. Ads are appended, views built, the adapter set and then
			// the scheduler started, in that order, so the first tick finds pages already in
			// place.
			if (result.getStatus().equalsIgnoreCase("0")) {
				
				ads.addAll(result.getAds());
				loadAdPages();
				adPager.setAdapter(new com.gartenix.diandian.MainPagerAdapter(this));
				adScheduler = Executors.newSingleThreadScheduledExecutor();
				// The first tick comes after 1 s and then one every 5 s. Each tick moves currentPage
				// on, from the last ad back to the first, and posts to messageHandler.
				adScheduler.scheduleAtFixedRate(new com.gartenix.diandian.MainAutoScrollTask(this),1,5,TimeUnit.SECONDS);
				
			}
		}

	}

	/**
	 * With action "1" it calls onBackPressed, which follows the two-press rule: unless back was
	 * pressed within the last 2 s, it only shows the exit hint. With any other action the button
	 * just closes the dialog.
	 */
	class ExitDialogListener implements DialogInterface.OnClickListener {
		MainActivity context;
		String action;

		public ExitDialogListener(MainActivity context, String action) {

			this.context = context;
			this.action = action;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (action.equalsIgnoreCase("1")) {
				context.onBackPressed();
			}

		}
	}

	/**
	 * Keeps the activity and the file name but not the URL. A click closes the dialog and asks the
	 * update agent to start a download, passing null as the second argument.
	 */
	class DownloadConfirmListener implements DialogInterface.OnClickListener {

		MainActivity context;
		String filename;

		public DownloadConfirmListener(MainActivity context, String filename,
				String url) {

			this.context = context;
			this.filename = filename;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			UmengUpdateAgent.startDownload(context, null);

		}
	}

	/**
	 * Compares dotted version names part by part as numbers; a missing part counts as 0.
	 */
	static int compareVersions(String a, String b) {
		// Example: "2.0" against "2" splits into [2,0] and [2], and the result is 0. A part that
		// is not a plain integer, such as "0-beta", throws NumberFormatException. The first
		// non-zero Integer.compare is returned, so callers should rely only on its sign.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (c != 0)
				return c;
		}
		return 0;
	}

	/**
	 * Returns null if the package lookup throws, and callers pass that straight into
	 * compareVersions.
	 */
	private     String getVersionName() {
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {

		}

		return version;
	}
	
	/*
	 * 定位回调
	 * */
	@Override
	public final void onLocation(BDLocation location) {
		// Stores every fix for onResume's checks, even one with no city. With a city, it drops the
		// last character, so a 3-character name is shown and saved as its first 2, commits the
		// name and stops locating. With no city, the client keeps running on its 3000 ms cycle.
		Constants.bdLocation = location;
		String city = location.getCity();
		if(city != null){
			String cityString  = city.substring(0,city.length()-1);
			cityView.setText(cityString);
			SharedPreferences.Editor pref = cityPrefs.edit();
			pref.putString("city", cityString);
			pref.commit();
			locationClient.stop();
			
		}
		
	}

	/**
	 * Each run posts an empty message with what = 4 to messageHandler, from whatever thread runs
	 * it.
	 */
	private class MainAutoScrollTask implements Runnable {

		@Override
		public void run() {
			messageHandler.sendEmptyMessage(4);
		}

	}

	/**
	 * Every callback is empty, so display relies only on the placeholders in displayOptions.
	 */
	private class MainImageListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			
			
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
			
		}

	}
	/**
	 * Serves the ImageViews built by loadAdPages. instantiateItem adds the view for a position to
	 * the pager and returns that view as its key, and destroyItem removes the same view, so views
	 * are reused rather than recreated. Returning POSITION_NONE makes every notifyDataSetChanged
	 * rebuild all pages.
	 */
	private class MainPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return adImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public int getItemPosition(Object obj) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {

			((ViewPager) view).removeView(adImageViews.get(position));

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View view, int position) {
			ImageView adView = adImageViews.get(position);
			((ViewPager) view).addView(adView);
			return adImageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}
	
	/**
	 * Lights the dot for the selected page and greys its two neighbours. With 3 dots, selecting 2
	 * lights dot 2 and greys dots 1 and 3 % 3 = 0. Selecting 0 greys dot 1, while (0 - 1) % 3 is
	 * -1 in Java, so get throws and the empty catch skips that step. A negative position p is
	 * first mapped to -p - 1, so -1 becomes 0.
	 */
	private class MainPageChangeListener implements ViewPager.OnPageChangeListener {
		
		int index = 0;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int index, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
				index = position;
				index =index < 0 ? -index -1 : index;
				

				View currentIndicator = dotViews.get(index % dotViews.size());
				try {
					currentIndicator
							.setBackgroundResource(R.drawable.icon_draw);
				} catch (Exception e) {
				}

				try {
					currentIndicator = dotViews.get((index - 1) % dotViews.size());
					currentIndicator
							.setBackgroundResource(R.drawable.image_pager_disabled);
				} catch (Exception e) {

				}
				try {
					currentIndicator = dotViews.get((index + 1) % dotViews.size());
					currentIndicator
							.setBackgroundResource(R.drawable.image_pager_disabled);
				} catch (Exception e) {

				}

		}
	}

	
}
