/*
 * Samples the current screen x of BookticketActivity's endCityView1 each time it runs and stores
 * it in the activity's endCityX1.
 */
package com.gartenix.diandian;

/**
 * Records endCityView1's on-screen x position.
 */
final class LocateOneWayEndRunnable implements Runnable {
	@Override
	public final void run() {
		// getLocationOnScreen gives zeros until the view has been laid out.
		int location[] = new int[2];
		activity.endCityView1.getLocationOnScreen(location);
		// Only the x coordinate is kept; location[1] is dropped.
		activity.endCityX1 = location[0];
	}

	LocateOneWayEndRunnable(BookticketActivity activity) {
		super();
		this.activity = activity;
	}

	final BookticketActivity activity;
}
