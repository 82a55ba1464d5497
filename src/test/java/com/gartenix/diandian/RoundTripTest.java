/*
 * Books round trips the way a user does on the round-trip screens and checks the order the server
 * stores. fillRoundTrip fills BookticketActivity's round-trip page by answering each picker as its
 * screen would, and search opens RoundRouteSearchResultActivity. The tests then answer its stop
 * dialogs with choose, pick a motorcade and a departure with tapRow, and finish on
 * RoundDetailsActivity through book. Dialogs, lists and responses all land on the main looper, so
 * every step idles it or waits on a condition before it looks.
 */
package com.gartenix.diandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.aafoundation.model.Order;
import com.gartenix.aafoundation.model.Orderdetails;
import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.LineListResponse;
import com.gartenix.aafoundation.packet.OrderListResponse;
import com.gartenix.aafoundation.packet.UserSelectInfoResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class RoundTripTest extends AppTest {
	/**
	 * Tests that book take the next number, from 13900001000 up, so the lookup in book starts from
	 * a user with no orders.
	 */
	private static int phones;

	@Test
	public void roundTripBookedEndToEnd() throws Exception {
		newUser("1390000" + (1000 + phones++));
		// Days go in unpadded; the stored order has them padded.
		RoundRouteSearchResultActivity result = search("2030-9-30", "2030-10-2");
		// outbound page: the pickers open by themselves; the alighting stop is changed again through its header button
		choose("拱北口岸");
		choose("广州火车站");
		// The right header button reopens only the alighting picker, so one choose answers it.
		tap(result, R.id.ud_route_search_listview_header_right);
		choose("天河客运站");
		tapRow(result.upListView, "珠海快线车队");
		tapRow(expandList(result, R.id.top_vp_pager_id), "09:00");
		// return page: the boarding stop is changed again through its header button, which reopens both pickers
		tap(result, R.id.tab2);
		choose("广州火车站");
		choose("拱北口岸");
		tap(result, R.id.ud_route_search_listview_header_left);
		choose("天河客运站");
		choose("拱北口岸");
		tapRow(result.downListView, "珠海快线车队");
		tapRow(expandList(result, R.id.top_vp_pager_id2), "18:00");

		// The return departure tap is what starts RoundDetailsActivity.
		Intent next = shadowOf(result).getNextStartedActivity();
		assertEquals(RoundDetailsActivity.class.getName(), next.getComponent().getClassName());
		Order order = book(next, "2");
		assertEquals("220", order.getTotal()); // round-trip price 110 × 2 tickets
		// Leg 0 is the outbound trip and leg 1 the return, each carrying both tickets.
		assertEquals("2030-09-30 09:00:00 拱北口岸-天河客运站 2", leg(order, 0));
		assertEquals("2030-10-02 18:00:00 天河客运站-拱北口岸 2", leg(order, 1));
	}

	/**
	 * Five schedules a page: the sixth outbound schedule (香洲城际车队, 北师大-天河) comes with page 2 of the same day,
	 * once the server answers.
	 */
	@Test
	@Config(qualifiers = "h320dp") // short enough that a motorcade's departures don't fit and its list scrolls
	public void outboundFooterLoadsTheNextPage() throws Exception {
		// No user is made; searching and paging need none.
		RoundRouteSearchResultActivity result = search("2030-9-30", "2030-10-2");
		choose("拱北口岸");
		choose("天河客运站");
		tapRow(result.upListView, "珠海快线车队");
		AbsListView departures = (AbsListView) expandList(result, R.id.top_vp_pager_id);
		String url = Constants.SERVER_URL;
		// Port 0 binds a free port and closing the socket frees it, so the address points where
		// nothing listens.
		try (ServerSocket closed = new ServerSocket(0)) {
			Constants.SERVER_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		departures.smoothScrollToPosition(departures.getCount() - 1);
		waitUntil(() -> "亲，网络不给力哦".equals(result.footerText.getText().toString()));
		// Restored once the failure shows, so the retry below reaches the server.
		Constants.SERVER_URL = url;
		// The result screen is the scroll listener; the cast requires the departures list to be a
		// ListView.
		OrdersTest.scrollToEnd((ListView) departures, result);
		choose("北师大珠海分校");
		choose("天河客运站");
		// Goes back from the departures to the motorcade list, where the new motorcade is tapped.
		tap(result, R.id.top_back_btn);
		tapRow(result.upListView, "香洲城际车队");
		tapRow(expandList(result, R.id.top_vp_pager_id), "18:00");
		assertEquals("2030-09-30", Constants.outboundScheduling.getDate());
	}

	/** Rotation re-creates the screen, and the system its stop list and departures fragments through their empty constructors. */
	@Test
	public void recreatedWithItsFragments() {
		BookticketActivity book = fillRoundTrip("2030-9-30", "2030-10-2");
		// Built from BookticketActivity's intent directly, not through search, because recreate
		// needs the ActivityController.
		ActivityController<RoundRouteSearchResultActivity> screen = Robolectric.buildActivity(RoundRouteSearchResultActivity.class,
				shadowOf(book).getNextStartedActivity()).setup();
		choose("拱北口岸");
		choose("天河客运站");
		tapRow(screen.get().upListView, "珠海快线车队");
		// recreate replaces the activity instance, so screen.get() is read again and the pickers
		// are answered again.
		screen.recreate();
		choose("拱北口岸");
		choose("天河客运站");
		tapRow(screen.get().upListView, "珠海快线车队");
		tapRow(expandList(screen.get(), R.id.top_vp_pager_id), "09:00");
		// The 09:00 row is stored with seconds.
		assertEquals("09:00:00", Constants.outboundSchedulingdetails.getStart_time());
	}

	/** A card holder on a preferential line: one order of both legs at the promotion round-trip price per ticket. */
	@Test
	public void cardHolderPaysPromotionRoundTripTotal() throws Exception {
		newUser("1390000" + (1000 + phones++));
		call(c -> ApiRequests.bindCard("88001", "", c));
		// Reloads the user so Constants.user carries the bound card.
		Constants.user = ((UserSelectInfoResponse) call(ApiRequests::getUserDetails)).getUser();
		// The details screen gets only a title extra, so both legs go in through these four
		// Constants fields, each on its schedule's first departure.
		Constants.outboundScheduling = schedule("440400", "440100", "2030-9-30", "唐家-大学城");
		Constants.outboundSchedulingdetails = Constants.outboundScheduling.getSchedulingdetails().get(0);
		Constants.returnScheduling = schedule("440100", "440400", "2030-10-2", "天河-拱北");
		Constants.returnSchedulingdetails = Constants.returnScheduling.getSchedulingdetails().get(0);
		Order order = book(new Intent(RuntimeEnvironment.getApplication(), RoundDetailsActivity.class)
				.putExtra("title", "珠海市-广州市"), "3");
		assertEquals("210", order.getTotal()); // promotion round-trip price 70 × 3 tickets
		assertEquals(2, order.getOrderdetails().size());
	}

	/** Books on RoundDetailsActivity, follows it to BookCompleteActivity and returns the user's only order. */
	private static Order book(Intent toDetails, String tickets) throws Exception {
		RoundDetailsActivity details = Robolectric.buildActivity(RoundDetailsActivity.class, toDetails).setup().get();
		((TextView) details.findViewById(R.id.tv_ticket_num)).setText(tickets);
		tap(details, R.id.btn_book);
		waitUntil(details::isFinishing);
		Intent done = shadowOf(details).getNextStartedActivity();
		assertEquals(BookCompleteActivity.class.getName(), done.getComponent().getClassName());
		// Set up so its create and resume run, though nothing on it is checked.
		Robolectric.buildActivity(BookCompleteActivity.class, done).setup();
		OrderListResponse orders = (OrderListResponse) call(c -> ApiRequests.listOrders("1", c));
		// Exactly one order must exist, so this works only for a user made just before.
		assertEquals(1, orders.getOrders().size());
		return (Order) orders.getOrders().get(0);
	}

	private static String leg(Order order, int i) {
		Orderdetails d = order.getOrderdetails().get(i);
		// Date, start time, boarding-alighting stop names and ticket count, separated by single
		// spaces.
		return d.getDate() + " " + d.getStart_time() + " " + d.getStop_up_name() + "-" + d.getStop_down_name() + " " + d.getNumber();
	}

	private static Scheduling schedule(String from, String to, String date, String line) throws Exception {
		// Only page "1" is searched; a line not on it raises AssertionError naming the line.
		for (Object s : ((LineListResponse) call(c -> ApiRequests.listSchedules(from, to, date, "1", c))).getSchedulings())
			if (((Scheduling) s).getLine().getName().equals(line))
				return (Scheduling) s;
		throw new AssertionError(line);
	}

	private static BookticketActivity fillRoundTrip(String departure, String back) {
		BookticketActivity book = Robolectric.buildActivity(BookticketActivity.class).setup().get();
		tap(book, R.id.round_trip);
		// The round-trip page is pageViews index 1.
		View page = book.pageViews.get(1);
		pick(book, page, R.id.start_city, new Intent().putExtra("city", "440400").putExtra("name", "珠海市"));
		pick(book, page, R.id.end_city, new Intent().putExtra("city", "440100").putExtra("name", "广州市"));
		pick(book, page, R.id.dateTextView1, day(departure));
		pick(book, page, R.id.dateTextView2, day(back));
		// Search starts the result screen; callers read that intent from the returned activity.
		page.findViewById(R.id.button_booktickets_round).performClick();
		idle();
		return book;
	}

	private static RoundRouteSearchResultActivity search(String departure, String back) {
		BookticketActivity book = fillRoundTrip(departure, back);
		Intent next = shadowOf(book).getNextStartedActivity();
		RoundRouteSearchResultActivity result = Robolectric.buildActivity(RoundRouteSearchResultActivity.class, next).setup().get();
		// The first stop picker opens on its own, so this returns only once a dialog shows.
		waitUntil(() -> dialog() != null && dialog().isShowing());
		return result;
	}

	private static Intent day(String date) {
		String[] ymd = date.split("-");
		// The weekday is always 周一; for parts y, 9 and 30 the array is {"周一", "9月", "30"}.
		return new Intent().putExtra("date", date).putExtra("result", new String[] { "周一", ymd[1] + "月", ymd[2] });
	}

	/** Taps a picker field and hands back what the picker screen would return. */
	private static void pick(Activity activity, View page, int id, Intent data) {
		page.findViewById(id).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Passing the started intent back lets Robolectric match the result to the click's
		// request.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
	}

	private static AlertDialog dialog() {
		// May be a dialog already dismissed, so callers also check isShowing.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Chooses the named stop in the picker on screen, then waits until a next picker or list shows. */
	private static void choose(String name) {
		waitUntil(() -> dialog() != null && dialog().isShowing());
		CharSequence[] items = shadowOf(dialog()).getItems();
		for (int i = 0; i < items.length; i++) {
			if (name.equals(items[i].toString())) {
				shadowOf(dialog()).clickOnItem(i);
				// Runs what the choice sets off, such as the next dialog or the list request.
				idle();
				return;
			}
		}
		fail("no stop " + name);
	}

	private static void tap(Activity activity, int id) {
		// Idling first finishes pending layout and posts; idling after runs what the click
		// started.
		idle();
		activity.findViewById(id).performClick();
		idle();
	}

	private static AdapterView<?> expandList(RoundRouteSearchResultActivity result, int container) {
		idle();
		// Every fragment's list has the same id, so the container picks outbound or return; an
		// empty container gives null and throws.
		return (AdapterView<?>) result.getSupportFragmentManager().findFragmentById(container).getView()
				.findViewById(R.id.ud_route_search_listview);
	}

	/** Taps the list row that shows the text. */
	private static void tapRow(AdapterView<?> list, String text) {
		idle();
		// Only rows laid out as children are searched, so a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, text)) {
				// Turns the child into its adapter position, which differs from i once the list
				// has scrolled.
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		fail("no row " + text);
	}

	private static boolean shows(View view, String text) {
		// Whole-text match; groups are searched depth first.
		if (view instanceof TextView)
			return text.equals(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	private static void idle() {
		// Runs only tasks already due; delayed posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
