/*
 * Drives the ticket-booking screens end to end against ApiServer. BookticketActivity waits for a
 * location fix, and pickers opened by clicks are built from the recorded intent, with their
 * results fed back through receiveResult. Searches lead through SingalRouteSearchResultActivity
 * and RouteDetailsActivity to SchedulingDetailsActivity. The helpers consume Robolectric's
 * started-activity queues in order, so each click is followed by exactly one next or forResult.
 * Booking and favorite tests first register a distinct phone through newUser, then check the
 * outcome through the server's order list or through toasts.
 */
package com.gartenix.diandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.aafoundation.database.DatabaseManager;
import com.gartenix.aafoundation.model.City;
import com.gartenix.aafoundation.model.CityModel;
import com.gartenix.aafoundation.model.Order;
import com.gartenix.aafoundation.model.Region;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.OrderListResponse;
import com.gartenix.aafoundation.packet.UserSelectInfoResponse;
import com.gartenix.diandian.api.ApiRequests;
import com.gartenix.diandian.view.SideBar;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of issue 4: book-ticket screen, region and date pickers, one-way search, booking, favorite. */
public class BookingTest extends AppTest {
	/**
	 * Grows across tests so each one registers a new number: 13900000000, then 13900000001, and so
	 * on.
	 */
	static int phones;

	static BookticketActivity openBooking() {
		BookticketActivity book = Robolectric.setupActivity(BookticketActivity.class);
		// pointAtServer clears bdLocation, so this waits for the screen's own fix before any field
		// showing the located city is read.
		waitUntil(() -> Constants.bdLocation != null);
		return book;
	}

	static View page(BookticketActivity book, int page, int id) {
		// Page 0 is the one-way form and page 1 the round-trip form.
		return book.pageViews.get(page).findViewById(id);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Building from the recorded intent gives the new screen the extras the click put in.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The picker the screen started for a result, taken off both of Robolectric's lists. */
	static IntentForResult forResult(Activity screen) {
		// An activity started for a result is also on the plain list. Dropping it there keeps a
		// later next or getNextStartedActivity from returning the picker.
		shadowOf(screen).getNextStartedActivity();
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	/** Picks a city in the region picker the start or end field opens, and hands it back. */
	static void pickCity(BookticketActivity book, View field, int requestCode, String name) {
		field.performClick();
		IntentForResult started = forResult(book);
		// The start field asks with code 0 and the end field with code 1.
		assertEquals(requestCode, started.requestCode);
		BoardSelectActivity board = Robolectric.buildActivity(BoardSelectActivity.class, started.intent).setup().get();
		waitUntil(() -> board.cityAdapter != null);
		// Group 0 is skipped because it holds the located city, which also appears under its
		// letter, so the click lands in the letter group.
		for (int g = 0; g < board.cityAdapter.getGroupCount(); g++)
			for (int c = 0; c < board.cityAdapter.getChildrenCount(g); c++)
				if (name.equals(board.cityModels.get(g).getCities().get(c).getName()) && g > 0)
					board.cityListView.performItemClick(null,
							board.cityListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
		// The click finishes the picker with its result, which is then handed to the booking
		// screen's onActivityResult.
		assertTrue(board.isFinishing());
		shadowOf(book).receiveResult(started.intent, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
	}

	/** Picks the named item of the stop dialog now showing. */
	static void pickStop(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (name.equals(items.getAdapter().getItem(i).toString()))
				shadowOf(dialog).clickOnItem(i);
		// Lets the dialog's click handling run before the next dialog or assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Searches from the one-way page and picks the stops; returns the result screen. */
	static SingalRouteSearchResultActivity search(BookticketActivity book, String up, String down) {
		page(book, 0, R.id.button_booktickets_singal).performClick();
		SingalRouteSearchResultActivity result = next(book, SingalRouteSearchResultActivity.class);
		// Waits for the schedules before the stop dialog is looked up; pickStop runs for the
		// boarding stop first, then for the alighting stop.
		waitUntil(() -> result.schedulings.size() > 0);
		if (up != null)
			pickStop(up);
		if (down != null)
			pickStop(down);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	static ListView motorcades(SingalRouteSearchResultActivity result) {
		// The motorcade list sits in the fragment placed in R.id.container.
		return (ListView) result.findViewById(R.id.container).findViewById(R.id.list1);
	}

	/** From the result screen: a motorcade, then its first departure; returns the details screen. */
	static SchedulingDetailsActivity openDetails(SingalRouteSearchResultActivity result) {
		// Row 0 is the first motorcade. In the route's expandable list, flat position 1 is the
		// first row under group 0's header.
		motorcades(result).performItemClick(null, 0, 0);
		RouteDetailsActivity route = next(result, RouteDetailsActivity.class);
		((ExpandableListView) route.findViewById(R.id.list)).performItemClick(null, 1, 0);
		return next(route, SchedulingDetailsActivity.class);
	}

	/** The order the stand-in holds for the logged-in user, as My orders would list it. */
	static Order lastOrder() throws Exception {
		// Each booking test uses a new user, so the list holds that user's one order.
		return (Order) ((OrderListResponse) call(c -> ApiRequests.listOrders("1", c))).getOrders().get(0);
	}

	/** Zhuhai (located) to Guangzhou, 拱北口岸 to 天河客运站, the first departure's details. */
	static SchedulingDetailsActivity details(BookticketActivity book) {
		// The start stays the located 珠海市; only the end is picked.
		pickCity(book, page(book, 0, R.id.end_city), 1, "广州市");
		return openDetails(search(book, "拱北口岸", "天河客运站"));
	}

	/** A one-way search saved 广州市→深圳市 on a past 9th, whose "yyyy-M-d" text sorts after today's from the 10th on. */
	@Test
	public void bookTicketScreen() throws Exception {
		// Unpadded yyyy-M-d text does not sort in date order: 2026-10-9 sorts after 2026-10-15
		// because '9' follows '1'.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		Calendar past = Calendar.getInstance();
		// On days 1 to 9 the 9th of this month is not yet past, so the previous month is used;
		// either way the saved date lies before today.
		if (past.get(Calendar.DAY_OF_MONTH) <= 9)
			past.add(Calendar.MONTH, -1);
		past.set(Calendar.DAY_OF_MONTH, 9);
		RuntimeEnvironment.getApplication().getSharedPreferences("select", Context.MODE_PRIVATE).edit()
				.putString("start1", "广州市").putString("start1_id", "440100").putString("end1", "深圳市").putString("end1_id", "440300")
				.putString("date", format.format(past.getTime())).commit();
		BookticketActivity book = openBooking();
		// The located city replaces the saved start, while the saved end is kept.
		assertEquals("珠海市", text(page(book, 0, R.id.start_city)));
		assertEquals("深圳市", text(page(book, 0, R.id.end_city)));
		// The region table holds seven rows once the screen has opened.
		assertEquals(7, new DatabaseManager(book).query(Region.class).size());
		book.findViewById(R.id.round_trip).performClick();
		assertEquals(1, ((ViewPager) book.findViewById(R.id.book_tab_pager)).getCurrentItem());
		page(book, 0, R.id.button_booktickets_singal).performClick();
		Intent search = shadowOf(book).getNextStartedActivity();
		// 440400 is 珠海市's id, as regionsGroupedByPinyin lists it.
		assertEquals("440400", search.getStringExtra("start_region_id"));
		assertEquals("440300", search.getStringExtra("end_region_id"));
		// Today's date replaces the past saved date, even though the saved text sorts later.
		assertEquals(format.format(new Date()), search.getStringExtra("date"));
		// The round-trip page searches its own route, from the located city to its 珠海市.
		page(book, 1, R.id.button_booktickets_round).performClick();
		assertEquals("440400", shadowOf(book).getNextStartedActivity().getStringExtra("end_region_id"));
	}

	@Test
	public void regionPickerAutocomplete() {
		BookticketActivity book = openBooking();
		page(book, 0, R.id.end_city).performClick();
		IntentForResult started = forResult(book);
		assertEquals(1, started.requestCode);
		BoardSelectActivity board = Robolectric.buildActivity(BoardSelectActivity.class, started.intent).setup().get();
		waitUntil(() -> board.suggestAdapter != null);
		board.searchInput.setText("gz");
		// gz matches exactly one suggestion, and the dropdown row shows that region's id in
		// sub_text.
		waitUntil(() -> board.searchInput.getAdapter().getCount() == 1);
		board.searchInput.showDropDown();
		ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("440100", text(suggestions.getChildAt(0).findViewById(R.id.sub_text))); // 广州市's own id
		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		// The picker's result is passed back by hand, as in pickCity.
		shadowOf(book).receiveResult(started.intent, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
		assertEquals("广州市", text(page(book, 0, R.id.end_city)));
		page(book, 0, R.id.button_booktickets_singal).performClick();
		assertEquals("440100", shadowOf(book).getNextStartedActivity().getStringExtra("end_region_id"));
	}

	/** Opened from home, which took the location fix: the default 广州市→珠海市 on a picked day. */
	@Test
	public void datePicker() {
		Robolectric.setupActivity(MainActivity.class);
		BookticketActivity book = openBooking();
		page(book, 0, R.id.dateTextView).performClick();
		IntentForResult started = forResult(book);
		// The one-way date field asks with code 4; the round-trip date fields use 5 and 6.
		assertEquals(4, started.requestCode);
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started.intent).setup().get();
		// Clicks the grid position the adapter reports as its end. That same position's day text
		// must then reach the booking screen.
		int day = calendar.calendarAdapter.getEndPosition();
		((GridView) calendar.findViewById(R.id.calendar_grid)).performItemClick(null, day, 0);
		Intent picked = shadowOf(calendar).getResultIntent();
		shadowOf(book).receiveResult(started.intent, shadowOf(calendar).getResultCode(), picked);
		assertEquals(calendar.calendarAdapter.getDayText(day), text(page(book, 0, R.id.date_day)));
		page(book, 0, R.id.button_booktickets_singal).performClick();
		SingalRouteSearchResultActivity result = next(book, SingalRouteSearchResultActivity.class);
		assertEquals(picked.getStringExtra("date"), result.getIntent().getStringExtra("date"));
		waitUntil(() -> result.schedulings.size() == 2); // 天河-拱北 and 大学城-唐家
	}

	@Test
	public void swapSearchAndDetails() {
		BookticketActivity book = openBooking();
		// With 广州市→珠海市 picked and then swapped, the search runs 珠海市→广州市, as the details title
		// confirms.
		pickCity(book, page(book, 0, R.id.start_city), 0, "广州市");
		pickCity(book, page(book, 0, R.id.end_city), 1, "珠海市");
		page(book, 0, R.id.button_swap_route1).performClick();
		SingalRouteSearchResultActivity result = search(book, "拱北口岸", "天河客运站");
		ListView list = motorcades(result);
		assertEquals(1 + 1, list.getAdapter().getCount()); // one motorcade and the footer
		assertEquals("珠海快线车队", ((MotorcadeItem2) list.getAdapter().getItem(0)).motorcadeName);
		SchedulingDetailsActivity details = openDetails(result);
		assertEquals("珠海市-广州市", text(details.findViewById(R.id.title_text)));
		assertEquals("07:30", text(details.findViewById(R.id.start_time)));
		assertEquals("拱北口岸", text(details.findViewById(R.id.start_stop_up)));
	}

	@Test
	public void bookOneWay() throws Exception {
		// When no one is logged in, booking sends the user to PersonalActivity with the extra book
		// set; after newUser, the same click books.
		SchedulingDetailsActivity details = details(openBooking());
		details.findViewById(R.id.book).performClick();
		assertEquals("book", next(details, PersonalActivity.class).getIntent().getStringExtra("book"));
		newUser("1390000000" + phones++);
		details.findViewById(R.id.book).performClick();
		// Booking finishes on another thread. peek waits without taking the intent, which next
		// then consumes.
		waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
		BookCompleteActivity done = next(details, BookCompleteActivity.class);
		assertEquals("60", lastOrder().getTotal());
		done.findViewById(R.id.ib_share).performClick();
		// Sharing is checked only through the log lines it writes under that tag.
		assertTrue(ShadowLog.getLogsForTag("UMSocialService").size() > 0);
		done.findViewById(R.id.ib_home).performClick();
		next(done, MainActivity.class);
		// bookticket2 opens My orders, and bookticket1 opens the booking screen again.
		done.findViewById(R.id.bookticket2).performClick();
		next(done, MyOrderActivity.class);
		done.findViewById(R.id.bookticket1).performClick();
		assertEquals(BookticketActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Five lines a page: the footer brings the sixth 珠海市→广州市 line, 北师大珠海分校→天河客运站, once the server
	 * answers; its new stop 珠海北站 comes first in the boarding picker.
	 */
	@Test
	@Config(qualifiers = "h200dp") // short enough that two motorcades and the footer don't fit
	public void oneWayFooterLoadsTheNextPage() throws Exception {
		BookticketActivity book = openBooking();
		pickCity(book, page(book, 0, R.id.end_city), 1, "广州市");
		SingalRouteSearchResultActivity result = search(book, "香洲总站", "广州火车站");
		// Two motorcades plus the footer, before the second page has loaded.
		assertEquals(2 + 1, motorcades(result).getCount());
		String url = Constants.SERVER_URL;
		// A socket bound to a free port and closed at once leaves a port with nothing listening,
		// so the next page request fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			Constants.SERVER_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		OrdersTest.scrollToEnd(motorcades(result), result);
		// Once the footer shows the failure text, the URL is restored, and scrolling to the end
		// again retries the same page.
		waitUntil(() -> "亲，网络不给力哦".equals(text(result.footerView.findViewById(R.id.textView1))));
		Constants.SERVER_URL = url;
		OrdersTest.scrollToEnd(motorcades(result), result);
		// Six schedules are the first page's five lines plus the sixth from the retried page.
		waitUntil(() -> result.schedulings.size() == 6);
		pickStop("北师大珠海分校");
		// 104 is the id the server gives that stop.
		assertEquals("104", result.upStopId);
		pickStop("天河客运站");
		assertEquals("香洲城际车队", ((MotorcadeItem2) motorcades(result).getAdapter().getItem(0)).motorcadeName);
		// Filtered to these stops, one motorcade remains beside the footer.
		assertEquals(1 + 1, motorcades(result).getCount());
	}

	/** Rotation re-creates the result screen, and the system its motorcade list through the empty constructor. */
	@Test
	public void resultScreenRecreated() {
		BookticketActivity book = openBooking();
		pickCity(book, page(book, 0, R.id.end_city), 1, "深圳市");
		page(book, 0, R.id.button_booktickets_singal).performClick();
		// A controller, unlike setupActivity, can recreate the screen.
		ActivityController<SingalRouteSearchResultActivity> screen = Robolectric.buildActivity(SingalRouteSearchResultActivity.class,
				shadowOf(book).getNextStartedActivity()).setup();
		// Waits until the list fragment is attached, so recreation has a fragment to restore.
		waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.container) != null);
		screen.recreate();
		// After recreate, the controller returns the new instance, which loads its schedules
		// again.
		SingalRouteSearchResultActivity result = screen.get();
		waitUntil(() -> result.schedulings.size() > 0);
		assertEquals("香洲城际车队", ((MotorcadeItem2) motorcades(result).getAdapter().getItem(0)).motorcadeName);
	}

	@Test
	public void favorite() throws Exception {
		SchedulingDetailsActivity details = details(openBooking());
		// Logged out, the first click only opens PersonalActivity. After newUser it adds the
		// favorite, and a second click reports it is already held.
		details.findViewById(R.id.title_collect).performClick();
		next(details, PersonalActivity.class);
		newUser("1390000000" + phones++);
		details.findViewById(R.id.title_collect).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		details.findViewById(R.id.title_collect).performClick();
		waitUntil(() -> "您已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void singleStopsArePickedAndFiltered() throws Exception {
		BookticketActivity book = openBooking();
		pickCity(book, page(book, 0, R.id.end_city), 1, "深圳市");
		// With no stop picked in a dialog, the buttons show the stops the screen chose itself.
		SingalRouteSearchResultActivity result = search(book, null, null);
		assertEquals("拱北口岸", text(result.upStopButton));
		assertEquals("罗湖口岸", text(result.downStopButton));
		assertEquals("香洲城际车队", ((MotorcadeItem2) motorcades(result).getAdapter().getItem(0)).motorcadeName);
		SchedulingDetailsActivity details = openDetails(result);
		// The first entry of the shared selection carries two scheduling details.
		assertEquals(2, Constants.selected.get(0).getSchedulingdetails().size());
		// 拱北-罗湖's normal price, 65.5, has a decimal part: two tickets come to 131.0.
		newUser("1390000000" + phones++);
		((TextView) details.findViewById(R.id.count)).setText("2");
		details.findViewById(R.id.book).performClick();
		waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
		assertEquals("131.0", lastOrder().getTotal());
	}

	@Test
	public void memberPriceTimesCount() throws Exception {
		BookticketActivity book = openBooking();
		newUser("1390000000" + phones++);
		// newUser has already bumped phones, so the card number differs per test. The user is
		// fetched again so the screens see the bound card.
		call(c -> ApiRequests.bindCard("VIP00" + phones, "", c));
		Constants.user = ((UserSelectInfoResponse) call(c -> ApiRequests.getUserDetails(c))).getUser();
		SchedulingDetailsActivity details = details(book);
		((TextView) details.findViewById(R.id.count)).setText("3");
		details.findViewById(R.id.book).performClick();
		waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
		Order order = lastOrder();
		// 165 for three tickets is 55 each, against the 60 that one unbound ticket costs in
		// bookOneWay, and the order line carries price type 1.
		assertEquals("165", order.getTotal());
		assertEquals("1", order.getOrderdetails().get(0).getPrice_type());
	}

	@Test
	public void roundTripReturnBeforeDeparture() {
		BookticketActivity book = openBooking();
		// Departure and return come from requests 5 and 6. A return one day before departure is
		// refused with a toast, and no screen is started.
		choose(book, R.id.dateTextView1, 5, "2026-10-1");
		choose(book, R.id.dateTextView2, 6, "2026-9-30");
		page(book, 1, R.id.button_booktickets_round).performClick();
		assertEquals("出发日期不能大于返程日期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(book).getNextStartedActivity());
		// Equal dates pass, and the round-trip result screen opens.
		choose(book, R.id.dateTextView2, 6, "2026-10-1");
		page(book, 1, R.id.button_booktickets_round).performClick();
		assertEquals(RoundRouteSearchResultActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
	}

	static void choose(BookticketActivity book, int field, int requestCode, String date) {
		page(book, 1, field).performClick();
		IntentForResult started = forResult(book);
		assertEquals(requestCode, started.requestCode);
		// The result carries the date and a three-part result array of weekday, month with suffix,
		// and day; the weekday is the same whatever the date.
		shadowOf(book).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("date", date).putExtra("result", new String[] { "周四", date.split("-")[1] + "月", date.split("-")[2] }));
	}

	/** The picker's first list, from the server, with a location fix known before it opens. */
	@Test
	public void regionsGroupedByPinyin() {
		DianDianAplication app = (DianDianAplication) RuntimeEnvironment.getApplication();
		// The application's location client runs once so that a fix exists before the picker
		// opens.
		app.setLocationCallback(location -> Constants.bdLocation = location);
		app.locationClient.start();
		waitUntil(() -> Constants.bdLocation != null);
		app.locationClient.stop();
		BoardSelectActivity board = Robolectric.buildActivity(BoardSelectActivity.class, new Intent()).setup().get();
		// Waits for the server's list, whose cities carry ids, not just for the adapter.
		waitUntil(() -> board.cityAdapter != null && board.cityModels.get(0).getCities().get(0).getId() != null);
		StringBuilder groups = new StringBuilder();
		for (CityModel group : board.cityModels) {
			groups.append(group.getPinyin()).append(':');
			for (City city : group.getCities())
				groups.append(city.getName()).append(city.getId()).append(' ');
		}
		// Group 0 holds the located city, followed by the letter groups in order, so 珠海市 is listed
		// twice.
		assertEquals("gps当前定位城市:珠海市440400 C:长沙市430100 G:广州市440100 S:深圳市440300 Z:中山市442000 珠海市440400 ", groups.toString());
		SideBar bar = (SideBar) board.findViewById(R.id.sidrbar);
		// The bar is split into 27 equal slots starting from A. G is slot 6, so with a height of
		// 540 the touch lands at y 130, in the middle of that slot.
		float y = ('G' - 'A' + 0.5f) * bar.getHeight() / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// G is group 2, after gps and C, so the list jumps to that group's header.
		assertEquals(board.cityListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)),
				board.cityListView.getSelectedItemPosition());
	}
}
