package com.gartenix.diandian;

import com.gartenix.diandian.api.ApiRequests;

/**
 * Requests the region list only when no regions are stored. Exceptions are printed and dropped.
 */
final class SessionCheckThread extends Thread {
	final BoardSelectActivity activity;

	SessionCheckThread(BoardSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (!activity.loadCitiesFromDb()) {
				ApiRequests.listRegions("1", activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
