/*
 * Runs the resend countdown on Verification3Activity once a second through its handler. At zero it
 * resets to 59, hides the countdown and shows the resend button.
 */
package com.gartenix.diandian;

import android.view.View;

final class Verification3CountdownTask implements Runnable {
	final Verification3Activity activity;

	Verification3CountdownTask(Verification3Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.countdownSeconds == 0) {
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.countdownSeconds = 59;
			activity.countdownView.setText(59 + "秒后重发");
			activity.countdownView.setVisibility(View.GONE);
			activity.resendButton.setVisibility(View.VISIBLE);
		} else {
			// The post-decrement shows the value before it drops. Starting from 59, the view reads
			// 59 down to 1, and the run after 1 takes the zero branch.
			int seconds = activity.countdownSeconds--;
			activity.countdownView.setText(seconds + "秒后重发");
			activity.handler.postDelayed(this, 1000);
		}
	}
}
