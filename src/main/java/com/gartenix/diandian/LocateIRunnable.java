package com.gartenix.diandian;

/**
 * Records endCityView2's on-screen x position.
 */
final class LocateIRunnable implements Runnable {
	@Override
	public final void run() {
		// getLocationOnScreen gives zeros until the view has been laid out.
		int location[] = new int[2];
		activity.endCityView2.getLocationOnScreen(location);
		activity.endViewWidth2 = location[0];
	}

	LocateIRunnable(BookticketActivity activity) {
		super();
		this.activity = activity;
	}

	final BookticketActivity activity;
}
