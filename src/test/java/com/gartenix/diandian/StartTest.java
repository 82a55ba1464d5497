/*
 * Follows a first launch from the splash screen through the guide to the home screen, each built
 * from the intent the one before started. Where the app moves on after a delay, the looper is
 * advanced two seconds. The home screen is then checked for three ad pages, today's day of month
 * without a leading zero, and the city 珠海; the location stub reports 珠海市 by default.
 */
package com.gartenix.diandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gartenix.aafoundation.packet.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	@Test
	public void launcherGuideAndHome() {
		StartSpashActivity splash = Robolectric.setupActivity(StartSpashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		// The guide button is tapped only once a session id exists.
		waitUntil(() -> Constants.SESSION_ID != null);
		guide.findViewById(R.id.guide_loading).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertNotNull(home);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
		MainActivity main = controller.get();
		waitUntil(() -> main.adPager.getAdapter() != null && main.adPager.getAdapter().getCount() == 3);
		TextView day = main.findViewById(R.id.whichDay);
		assertEquals(new SimpleDateFormat("d").format(new Date()), day.getText().toString());
		waitUntil(() -> "珠海".equals(((TextView) main.findViewById(R.id.cityCode)).getText().toString()));
	}
}
