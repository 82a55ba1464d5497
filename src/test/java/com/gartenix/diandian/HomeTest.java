/*
 * Checks the home screen, the motorcade list, the More screens, the guide and the notification
 * receiver against ApiServer. Most tests build a screen, click, and read the started intent with
 * next, which consumes it, while network work is awaited with waitUntil. Update offers come either
 * from the server, primed with setVersion, or from version JSON passed straight to
 * MainActivity.onSuccess.
 */
package com.gartenix.diandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	private static String next(Activity from) {
		// Consumes the started intent, so each click needs its own call.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int background(View v) {
		// getCurrent resolves a state or level drawable to the one showing, and its resource id
		// lets dots be compared with R.drawable values.
		return shadowOf(v.getBackground().getCurrent()).getCreatedFromResId();
	}

	@Test
	public void homeShowsSchoolOffersForcedUpdateAndOpensScreens() {
		// The server offers 9.0 with the forced flag, so the dialog that appears cannot be
		// cancelled.
		server.setVersion("9.0", true);
		Constants.user = new User();
		// The header field shows the school name set on the user.
		Constants.user.setSchool_name("珠海学院");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("珠海学院", text(main, R.id.cityCode));
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(update).isCancelable());
		// With storage mounted, accepting the update ends in a started activity of the package
		// archive type.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
		// Swiped to the last ad, the carousel moves on by itself to the first, and the dots follow.
		waitUntil(() -> main.adPager.getAdapter() != null);
		main.adPager.setCurrentItem(2);
		waitUntil(() -> main.adPager.getCurrentItem() == 0);
		assertEquals(R.drawable.bg_indicator_focused, background(main.dotViews.get(0)));
		assertEquals(R.drawable.bg_indicator_unfocused, background(main.dotViews.get(2)));

		main.findViewById(R.id.btn_personal_center).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), next(main));
		// Logged out, the same button leads to PersonalActivity instead of the personal center.
		Constants.user = null;
		main.findViewById(R.id.btn_personal_center).performClick();
		assertEquals(PersonalActivity.class.getName(), next(main));
		// buttons and screens are paired by index.
		int[] buttons = { R.id.home_gonggao_btn, R.id.home_more_btn, R.id.home_bookticket_btn, R.id.calendar_container,
				R.id.chedui_records_button };
		Class<?>[] screens = { PersonalNews.class, MoreActivity.class, BookticketActivity.class, CalendarActivity.class,
				CheduiListActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void motorcadeListAndDetails() {
		// The first page fails; scrolling to the footer asks for it again.
		Constants.SERVER_URL = "http://127.0.0.1:1/";
		CheduiListActivity list = Robolectric.setupActivity(CheduiListActivity.class);
		ListView rows = list.findViewById(R.id.chedui_list);
		waitUntil(() -> "亲，网络不给力哦".equals(text(list, R.id.listview_footerlabel)));
		// Restores the real server URL, and also clears the session, user and location fix again.
		pointAtServer();
		OrdersTest.scrollToEnd(rows, list);
		// The retried page fills the list to four adapter entries.
		waitUntil(() -> rows.getAdapter().getCount() == 4);
		// Row 2 opens the details screen, built from the intent the click started.
		shadowOf(rows).performItemClick(2);
		CheduiDetailsActivity details = Robolectric
				.buildActivity(CheduiDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitUntil(() -> details.pagerAdapter != null);
		assertEquals("香洲城际车队", text(details, R.id.chedui_name));
		// The image pager moves to page 1 on its own, and the focused dot moves with it.
		waitUntil(() -> details.imagePager.getCurrentItem() == 1);
		assertEquals(R.drawable.bg_indicator_focused, background(details.dotViews.get(1)));
		assertEquals(R.drawable.bg_indicator_unfocused, background(details.dotViews.get(0)));
	}

	@Test
	public void moreScreens() {
		// A newer version without the forced flag, which the More screen's update button offers.
		server.setVersion("9.0", false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		more.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(more).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(more).getNextStartedActivity().getType());

		more.findViewById(R.id.btn_laba).performClick();
		assertEquals(AboutDiandianActivity.class.getName(), next(more));
		more.findViewById(R.id.btn_server).performClick();
		assertEquals(ServiceActivity.class.getName(), next(more));
		more.findViewById(R.id.btn_liuyan).performClick();
		// Logged out, the message button leads to PersonalActivity; once any user is set,
		// LiuyanActivity opens.
		assertEquals(PersonalActivity.class.getName(), next(more));
		Constants.user = new User();
		more.findViewById(R.id.btn_liuyan).performClick();
		LiuyanActivity liuyan = Robolectric
				.buildActivity(LiuyanActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		((TextView) liuyan.findViewById(R.id.liuyan_name)).setText("张三");
		((TextView) liuyan.findViewById(R.id.liuyan_content)).setText("车很准时");
		((TextView) liuyan.findViewById(R.id.liuyan_phone)).setText("13800138000");
		liuyan.findViewById(R.id.nav_next_btn).performClick();
		waitUntil(() -> "留言提交成功".equals(ShadowToast.getTextOfLatestToast()));

		more.findViewById(R.id.btn_more_ad).performClick();
		ImagePagerActivity gallery = Robolectric
				.buildActivity(ImagePagerActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		// The gallery opened from More shows four images, each decoded to a bitmap.
		assertEquals(4, gallery.indicators.size());
		for (int i = 0; i < gallery.viewPager.getChildCount(); i++) {
			ImageView image = gallery.viewPager.getChildAt(i).findViewById(R.id.image);
			assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		}

		// title and back button of each plain page
		Object[][] pages = { { AboutDiandianActivity.class, R.id.title, R.id.left },
				{ ServiceActivity.class, R.id.title, R.id.previous2 }, { StayActivity.class, R.id.tv_title, R.id.ib_back },
				{ TourActivity.class, R.id.tv_title, R.id.ib_back } };
		for (Object[] p : pages) {
			Activity page = Robolectric.setupActivity((Class<Activity>) p[0]);
			assertFalse(text(page, (Integer) p[1]).isEmpty());
			page.findViewById((Integer) p[2]).performClick();
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void openedNotificationStartsTheApp() {
		// A notification-opened broadcast with alert text and an id makes the receiver start
		// StartSpashActivity from the application context.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra("cn.jpush.android.ALERT", "新班次已开通").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StartSpashActivity.class.getName(), started.getComponent().getClassName());
	}

	private static JSONObject versionInfo(String version, String forced) throws Exception {
		// The version data sits in the second element of results, after an empty object.
		return new JSONObject().put("results", new JSONArray().put(new JSONObject()).put(new JSONObject()
				.put("version", version).put("forcedUpdate", forced).put("trackViewUrl", "http://x/d.apk")
				.put("description", "")));
	}

	@Test
	public void updateOfferedOnlyForNewerVersion() throws Exception {
		server.setVersion("1.0", false);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// An offer of 1.0, even marked forced, brings no dialog, while 1.0.1 brings a cancelable
		// one.
		main.onSuccess(versionInfo("1.0", "1"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.onSuccess(versionInfo("1.0.1", "0"));
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(later).isCancelable());
		// The negative button dismisses the offer.
		later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(later.isShowing());
		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		// The server also reports 1.0, so the More screen says it is up to date.
		more.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> "已是最新版".equals(ShadowToast.getTextOfLatestToast()));
		// Versions compare as numbers: 1.10 is newer than 1.9, on both screens.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.9";
		main.onSuccess(versionInfo("1.10", "0"));
		assertEquals("新版本更新(V1.10)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Clearing the latest dialog means the next wait sees only the More screen's dialog.
		ShadowAlertDialog.reset();
		server.setVersion("1.10", false);
		more.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("新版本更新(V1.10)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void pageDotsMarkTheShownPage() {
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
		// Page 3 is past the last of three dots, so dot 2 stays marked.
		guide.get().onPageSelected(2);
		guide.get().onPageSelected(3);
		for (int i = 0; i < 3; i++)
			assertEquals(i == 2 ? R.drawable.dot_pressed : R.drawable.dot_noraml,
					background(guide.get().indicatorLayout.getChildAt(i)));
		// Leaving the guide recycles its page backgrounds.
		guide.pause().stop().destroy();

		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		waitUntil(() -> main.adPager.getAdapter() != null);
		main.adPager.setCurrentItem(2);
		main.adPager.setCurrentItem(1);
		for (int i = 0; i < 3; i++)
			assertEquals(i == 1 ? R.drawable.bg_indicator_focused : R.drawable.bg_indicator_unfocused, background(main.dotViews.get(i)));
		// Leaving the home screen stops its carousel.
		home.pause().stop().destroy();
		// Destroying the home screen shuts down the executor that turns the carousel.
		assertTrue(main.adScheduler.isShutdown());

		ImagePagerActivity gallery = Robolectric.buildActivity(ImagePagerActivity.class, new Intent()
				.putExtra("urls", new String[] { "a.jpg", "b.jpg", "c.jpg" }).putExtra("position", 1)).setup().get();
		assertEquals(R.drawable.dot_pressed, background(gallery.indicators.get(1)));
		gallery.viewPager.setCurrentItem(2);
		for (int i = 0; i < 3; i++)
			assertEquals(i == 2 ? R.drawable.bg_indicator_focused : R.drawable.bg_indicator_unfocused,
					background(gallery.indicators.get(i)));
	}

	@Test
	public void messageFieldsAreCheckedBeforeSending() {
		// Only created, not resumed. Each row below is a name, a message, a phone and the toast
		// expected after the click.
		LiuyanActivity liuyan = Robolectric.buildActivity(LiuyanActivity.class).create().get();
		String[][] cases = { { " ", "车很准时", "13800138000", "姓名不能为空" },
				{ "张", "车很准时", "13800138000", "姓名长度必须在2~15位之间" },
				{ "张三李四王五赵六孙七周八吴九郑十", "车很准时", "13800138000", "姓名长度必须在2~15位之间" },
				{ "张三", " ", "13800138000", "留言内容不能为空" },
				{ "张三", "车很准时", "", "手机号不能为空" },
				{ "张三", "车很准时", "12800138000", "请输入合法的手机号" },
				// No location fix yet: nothing is sent.
				{ "张三", "车很准时", "13800138000", "请稍候，正在获取位置信息……" },
				{ "张三", "车很准时", "14712345678", "请稍候，正在获取位置信息……" }, // 14x, 17x and 181 pass too
				{ "张三", "车很准时", "17712345678", "请稍候，正在获取位置信息……" },
				{ "张三", "车很准时", "18112345678", "请稍候，正在获取位置信息……" } };
		// The rows run in order on one screen, so each sets all three fields before clicking.
		for (String[] c : cases) {
			((TextView) liuyan.findViewById(R.id.liuyan_name)).setText(c[0]);
			((TextView) liuyan.findViewById(R.id.liuyan_content)).setText(c[1]);
			((TextView) liuyan.findViewById(R.id.liuyan_phone)).setText(c[2]);
			liuyan.findViewById(R.id.nav_next_btn).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}
}
