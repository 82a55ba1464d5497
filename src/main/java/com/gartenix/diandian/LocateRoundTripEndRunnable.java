/*
 * Samples the current screen x of BookticketActivity's endCityView2 each time it runs and stores
 * it in the activity's endCityX2.
 */
package com.gartenix.diandian;

/**
 * Records endCityView2's on-screen x position.
 */
final class LocateRoundTripEndRunnable implements Runnable {
	@Override
	public final void run() {
		// getLocationOnScreen gives zeros until the view has been laid out.
		int location[] = new int[2];
		activity.endCityView2.getLocationOnScreen(location);
		// Only the x coordinate is kept; location[1] is dropped.
		activity.endCityX2 = location[0];
	}

	LocateRoundTripEndRunnable(BookticketActivity activity) {
		super();
		this.activity = activity;
	}

	final BookticketActivity activity;
}
