/*
 * Builds the grouped city list for BoardSelectActivity on a background thread from a region-list
 * response, then posts an empty message to the activity's handler. The first group is a GPS entry
 * holding the located city's name, or a single space when no location is known. After it comes one
 * group per letter from A to Z. Each letter group holds the regions whose pinyin starts with that
 * letter and whose parent id is not "1", and each such region's name and id are also appended to
 * cityNames and cityIds.
 */
package com.gartenix.diandian;

import android.os.Message;

import com.gartenix.aafoundation.model.City;
import com.gartenix.aafoundation.model.CityModel;
import com.gartenix.aafoundation.model.Region;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.RegionListResponse;

final class CityListBuildThread extends Thread {
	final BoardSelectActivity activity;
	private final RegionListResponse response;

	CityListBuildThread(BoardSelectActivity activity,
			RegionListResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public final void run() {
		CityModel gpsModel = new CityModel();
		gpsModel.setPinyin("gps当前定位城市");
		City city = new City();
		if (Constants.bdLocation != null) {
			city.setName(Constants.bdLocation.getCity());
		} else {
			city.setName(" ");
		}
		gpsModel.getCities().add(city);
		activity.cityModels.add(gpsModel);
		// Codes 97 to 122 are 'a' to 'z', and subtracting 32 gives the header. For example, 97
		// matches pinyin starting with "a" under the header "A". startsWith is case-sensitive, so
		// pinyin beginning with an uppercase letter joins no group.
		for (int i = 97; i < 123; i++) {
			String letter = String.valueOf((char) i);
			CityModel cityModel = new CityModel();
			cityModel.setPinyin(String.valueOf((char) (i - 32)));// 字母
			boolean hadCity = false;
			for (Region region : response.getRegions()) {
				if (region.getPinyin().startsWith(letter)
						&& !region.getParent_id().equalsIgnoreCase("1")) {
					hadCity = true;
					city = new City();
					city.setId(region.getId());
					city.setName(region.getName());
					activity.cityNames.add(region.getName());
					activity.cityIds.add(region.getId());
					cityModel.getCities().add(city);
				}
			}
			// Letters with no matching region get no group, so a group's position does not tell
			// which letter it is.
			if (hadCity) {
				activity.cityModels.add(cityModel);
			}
		}
		// The located city's id is looked up once the letter groups hold the cities.
		if (Constants.bdLocation != null) {
			gpsModel.getCities().get(0).setId(activity.findCityId(Constants.bdLocation.getCity()));
		}
		Message message = activity.handler.obtainMessage();
		activity.handler.sendMessage(message);
	}
}
