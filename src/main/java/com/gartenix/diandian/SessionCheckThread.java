package com.gartenix.diandian;

import com.gartenix.diandian.api.ApiRequests;

/**
 * Requests the region list only when the session check fails. Exceptions are printed and dropped.
 */
final class SessionCheckThread extends Thread {
	final BoardSelectActivity activity;

	SessionCheckThread(BoardSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (!BoardSelectActivity.isSessionValid(activity)) {
				ApiRequests.listRegions("1", activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
