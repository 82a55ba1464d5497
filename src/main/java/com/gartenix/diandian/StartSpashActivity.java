/*
 * Shows the splash layout, then after the delay starts GuideActivity and finishes itself, using
 * itself as the Runnable posted to a Handler.
 */
package com.gartenix.diandian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * The launcher, also started by MyReceiver for an opened notification. It shows the splash for
 * SPLASH_MILLIS and then opens GuideActivity, which goes on to MainActivity.
 */
public class StartSpashActivity extends Activity implements Runnable {

	static final long SPLASH_MILLIS = 1500;

	/**
	 * Created during construction on the main thread, so run executes there too.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start_splash);
		handler.postDelayed(this, SPLASH_MILLIS);
	}

	@Override
	public void run() {
		startActivity(new Intent(this, GuideActivity.class));
		// Finishing removes the splash from the back stack, so Back from the guide does not return
		// here.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early must not open the guide afterwards.
		handler.removeCallbacks(this);
		super.onDestroy();
	}
}
