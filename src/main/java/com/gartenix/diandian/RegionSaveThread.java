/*
 * Saves each region of a region-list response to the local database on a background thread, one
 * save call per region. A failed save is printed and skipped so the remaining regions are still
 * written, and the manager is closed after the loop.
 */
package com.gartenix.diandian;

import com.gartenix.aafoundation.database.DatabaseManager;
import com.gartenix.aafoundation.model.Region;
import com.gartenix.aafoundation.packet.RegionListResponse;

final class RegionSaveThread extends Thread {
	final BoardSelectActivity activity;
	private final RegionListResponse response;

	RegionSaveThread(BoardSelectActivity activity, RegionListResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public final void run() {
		DatabaseManager databaseManager = new DatabaseManager(activity);
		for (int i = 0; i < response.getRegions().size(); i++) {
			Region region = response.getRegions().get(i);
			try {
				databaseManager.save(region);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		databaseManager.close();
	}
}
