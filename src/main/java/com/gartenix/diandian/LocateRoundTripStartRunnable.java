/*
 * Samples the current screen x of BookticketActivity's startCityView2 each time it runs and stores
 * it in the activity's startCityX2.
 */
package com.gartenix.diandian;

/**
 * Records startCityView2's on-screen x position.
 */
final class LocateRoundTripStartRunnable implements Runnable {
	LocateRoundTripStartRunnable(BookticketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// getLocationOnScreen gives zeros until the view has been laid out.
		int location[] = new int[2];
		activity.startCityView2.getLocationOnScreen(location);
		// Only the x coordinate is kept; location[1] is dropped.
		activity.startCityX2 = location[0];
	}

	final BookticketActivity activity;

}
