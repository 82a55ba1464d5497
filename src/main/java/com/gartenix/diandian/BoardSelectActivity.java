/*
 * Lets the user pick a city from the locally stored regions and returns the choice to the caller
 * as "city" (id) and "name" extras. The city can come from an expandable list grouped by initial
 * letter, from an auto-complete search box, or from a GPS-located entry. loadCitiesFromDb fills
 * cityModels, cityNames and cityIds together; cityNames and cityIds are parallel, so one index
 * gives both a city's name and its id. The first group of cityModels is the GPS entry, which
 * onLocation later fills in from the location client. When a region list response arrives,
 * onSuccess hands it to one thread that saves it and another that builds the list.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.database.DatabaseManager;
import com.gartenix.aafoundation.model.City;
import com.gartenix.aafoundation.model.CityModel;
import com.gartenix.aafoundation.model.Entity;
import com.gartenix.aafoundation.model.Region;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.RegionListResponse;
import com.gartenix.diandian.view.SideBar;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

public class BoardSelectActivity extends BaseActivity implements OnClickListener,
		OnChildClickListener, LocationCallback{

	private SideBar sideBar;
	private TextView hintView;
	
	ExpandableListView cityListView;
	AutoCompleteTextView searchInput;
	BoardSelectAdapter suggestAdapter;
	CityExpandableAdapter cityAdapter;
	/**
	 * Names of every listed city, in the order they were grouped; index i here matches index i in
	 * cityIds.
	 */
	ArrayList cityNames;
	/**
	 * Letter groups shown by the list: index 0 is the GPS group, then one group for each letter
	 * that has at least one city.
	 */
	ArrayList<CityModel> cityModels;
	ArrayList cityIds;
	private LocationClient locationClient;
	private String searchQuery;
	Handler handler = new BoardSelectHandler(this);
	
	/** Returns the 1-based count up to the group with the given letter, or -1 if there is none. */
	int getLetterPosition(String letter) {
		// Group index i yields i + 1. With groups [GPS, A, C], letter "c" returns 3 and "b"
		// returns -1.
		int position = 0;
		for (CityModel each : cityModels) {
			position++;
			if (each.getPinyin().equalsIgnoreCase(letter)) {
				return position;
			}
		}
		return -1;
	}
	
	final String findCityId(String name) {
        for (CityModel each : cityModels) {
            // The GPS group is skipped so that the located city's own entry, whose id may still be
            // null, is never returned as a match.
            if (each.getPinyin().equalsIgnoreCase("gps当前定位城市")) {
                continue;
            }
            Iterator iterator = each.getCities().iterator();
            while (iterator.hasNext()) {
                City city = (City)iterator.next();
                // The comparison is case-insensitive, and the first matching city wins when names
                // repeat.
                if (name.equalsIgnoreCase(city.getName())) {
                    return city.getId();
                }
            }
        }
        
		return null;
	}
	
	/** Builds the letter-grouped city list from the stored regions; returns false if none are stored. */
	boolean loadCitiesFromDb() throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		// The manager is closed right after the query, before the regions are walked.
		DatabaseManager dbManager = new DatabaseManager(this);
		ArrayList regions = dbManager.query(Region.class);
		dbManager.close();
		if (regions.size() > 0) {
			// The GPS group is added first, with a one-space placeholder name and no id, so it
			// sits at group 0 ahead of every letter group.
			CityModel gpsModel = new CityModel();
			gpsModel.setPinyin("gps当前定位城市");
			City gpsCity = new City();
			gpsCity.setName(" ");
			gpsModel.getCities().add(gpsCity);
			cityModels.add(gpsModel);
			// one group per letter 'a'..'z', titled with the upper-case letter
			for (int i = 97; i < 123; i++) {
				String letter = String.valueOf((char) i);
				CityModel letterModel = new CityModel();
				// The title is the upper-case letter: for i = 97 the filter letter is "a" and the
				// title is (char) 65, "A".
				letterModel.setPinyin(String.valueOf((char) (i - 32)));
				boolean found = false;
				for (Entity entity : (ArrayList<Entity>) regions) {
					Region region = (Region) entity;
					// startsWith is case-sensitive, so only pinyin that begins with the lower-case
					// letter lands in this group; regions whose parent id is "1" are left out of
					// every group.
					if (region.getPinyin().startsWith(letter) && !region.getParent_id().equalsIgnoreCase("1")) {
						City city = new City();
						city.setId(region.getId());
						city.setName(region.getName());
						// Names and ids are appended together, so both lists keep the same index
						// for the same city.
						cityNames.add(region.getName());
						cityIds.add(region.getId());
						letterModel.getCities().add(city);
						found = true;
					}
				}
				// Letters with no cities get no group, so group positions don't follow the
				// alphabet; that is why getLetterPosition searches by title.
				if (found) {
					cityModels.add(letterModel);
				}
			}
			// A fix cached by an earlier location callback fills the GPS entry straight away
			// instead of waiting for onLocation.
			if (Constants.bdLocation != null && Constants.bdLocation.getCity() != null) {
				gpsCity.setId(findCityId(Constants.bdLocation.getCity()));
				gpsCity.setName(Constants.bdLocation.getCity());
			}
			// Posts an empty message to the handler once all groups are built.
			handler.sendMessage(handler.obtainMessage());
			return true;
		}
		return false;
	}
	
	@Override
	public final void onLocation(BDLocation location) {
		// The fix is cached in Constants, so a later loadCitiesFromDb can fill the GPS entry
		// without waiting for a new fix.
		Constants.bdLocation = location;
        // Updates only once the list adapter exists and the fix has resolved a city; after the
        // first such update the client is stopped.
        if (cityAdapter != null && location.getCity() != null) {
            cityModels.get(0).getCities().get(0).setName(location.getCity());
            cityModels.get(0).getCities().get(0).setId(findCityId(location.getCity()));
        	cityAdapter.notifyDataSetChanged();
        	locationClient.stop();
        }
	}
	@Override
	public final void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (obj instanceof RegionListResponse) {
			RegionListResponse response = (RegionListResponse) obj;
			if (response.getStatus().equalsIgnoreCase("0")) {
				// On status "0" the response goes to two threads started together, one saving the
				// regions and one building the city list; any other status shows the response's
				// message.
				new RegionSaveThread(this, response).start();
				new CityListBuildThread(this, response).start();
			}else{
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	
	class CityItemClickListener implements OnItemClickListener{
        CityItemClickListener() {
        }
        public final void onItemClick(AdapterView parent, View view, int index, long id) {
            // The click position belongs to the filtered suggestion list, so the chosen text is
            // mapped back to its index in cityNames, which also indexes cityIds; with duplicate
            // names indexOf picks the first.
            index = cityNames.indexOf(parent.getItemAtPosition(index));
            searchInput.setText(cityNames.get(index).toString());
            Intent intent = new Intent();
            intent.putExtra("city", (String) cityIds.get(index));
            intent.putExtra("name", cityNames.get(index).toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

	
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
            long id) {
        Intent intent = new Intent();
        // The group and child positions index cityModels directly. Picking group 0 returns the GPS
        // city, whose id is null when its name matched no stored city.
        intent.putExtra("city", 
        		cityModels.get(groupPosition).getCities().get(childPosition).getId());
        intent.putExtra("name", 
        		cityModels.get(groupPosition).getCities().get(childPosition).getName());
        setResult(RESULT_OK, intent);
        finish();
        return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title-bar back button is handled; every other view falls through.
		case R.id.ImageButtonCenter:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.boardselect);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		hintView = (TextView) findViewById(R.id.hintno);
		sideBar.setTextView(hintView);
		searchInput = (AutoCompleteTextView) findViewById(R.id.ll_searchplace);
       
		ImageButton btn = (ImageButton) findViewById(R.id.ImageButtonCenter);
        btn.setVisibility(View.VISIBLE);
        btn.setBackgroundResource(R.drawable.back_btn_selector);
        btn.setOnClickListener(this);
        // The application object owns the location client and delivers fixes to onLocation once
        // this activity is registered as its callback.
        locationClient = ((DianDianAplication)getApplication()).locationClient;
        ((DianDianAplication)getApplication()).setLocationCallback(this);
		// GPS is preferred, coordinates use "bd09ll", a fix is requested every 3000 ms and the
		// cache is disabled.
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setPoiExtraInfo(true);
        option.setAddrType("all");
        option.setScanSpan(3000);
        option.setPriority(LocationClientOption.GpsFirst);
        option.setPoiNumber(10);
        option.disableCache(true);
        option.setPoiDistance(1000F);
        locationClient.setLocOption(option);
        cityListView = (ExpandableListView) findViewById(R.id.expandableList);
        cityListView.setOnGroupClickListener(new BoardGroupClickListener(this));
        // All three lists are created here, before SessionCheckThread starts.
        cityNames = new ArrayList();
        searchInput.setOnItemClickListener(new CityItemClickListener());
        sideBar.setOnLetterChangedListener(new BoardLetterListener(this));
        cityListView.setOnChildClickListener(this);
        cityModels = new ArrayList();
        cityIds = new ArrayList();
        new SessionCheckThread(this).start();
	}
	
	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The query from the search intent is saved as a recent query, so it can appear in later
        // search suggestions.
        searchQuery = intent.getStringExtra("query");
        System.out.println(searchQuery);
        (new SearchRecentSuggestions(this, "com.gartenix.diandian.SearchSuggestionProvider", SearchSuggestionProvider.DATABASE_MODE_QUERIES)).saveRecentQuery(searchQuery, null);
        System.out.println("保存成功");
    }
	
	@Override 
	public boolean onSearchRequested() {
		// Opens the search UI with no initial text and without global search; returning true marks
		// the request as handled.
		startSearch(null, false, null, false);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location is started only when no fix is cached yet, while onPause stops it every time.
		if (Constants.bdLocation == null) {
			locationClient.start();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationClient.stop();
	}
	
}
