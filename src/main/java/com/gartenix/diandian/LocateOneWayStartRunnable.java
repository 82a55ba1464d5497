/*
 * Samples the current screen x of BookticketActivity's startCityView1 each time it runs and stores
 * it in the activity's startCityX1.
 */
package com.gartenix.diandian;

/**
 * Records startCityView1's on-screen x position.
 */
final class LocateOneWayStartRunnable implements Runnable {
	@Override
	public final void run() {
		// getLocationOnScreen gives zeros until the view has been laid out.
		int location[] = new int[2];
		activity.startCityView1.getLocationOnScreen(location);
		// Only the x coordinate is kept; location[1] is dropped.
		activity.startCityX1 = location[0];
	}

	LocateOneWayStartRunnable(BookticketActivity activity) {
		super();
		this.activity = activity;
	}

	final BookticketActivity activity;

}
