/*
 * Drives the order, favorite and notice screens end to end against the server that AppTest
 * provides. Each test registers a fresh user with newUser and seeds data through ApiRequests, with
 * book for orders and submitFavorite for favorites. It then opens the screens as a user would and
 * checks what the lists show. The paging tests share one pattern: the first page loads on open,
 * scrollToEndOffline makes the next-page request fail, and a second scrollToEnd must ask for the
 * same page again and succeed.
 */
package com.gartenix.diandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.aafoundation.model.Favorites;
import com.gartenix.aafoundation.model.Order;
import com.gartenix.aafoundation.model.Orderdetails;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.OrderListResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTest {
	/**
	 * Fixed when the class loads, so ids built by leg keep that day even if a run crosses
	 * midnight.
	 */
	static final String DAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	/**
	 * Shared by all tests here; adding it to 13900000000 gives 13900000001, 13900000002 and so on,
	 * apart from RoundTripTest's numbers, which start at 13900001000.
	 */
	static int phones;

	/** The id of a line's k-th departure today, as the stand-in numbers schedule details. */
	static String leg(String line, int k) {
		// For line "7" and k 1 this gives "7" + DAY + "01"; a k of 10 or more adds a digit, so
		// leg("1", 12) gives "1" + DAY + "012".
		return line + DAY + "0" + k;
	}

	/** Submits one order of the given departures and returns the user's orders, newest first. */
	static List<Order> book(String... departures) throws Exception {
		Order order = new Order();
		ArrayList<Orderdetails> details = new ArrayList<Orderdetails>();
		for (String id : departures) {
			Orderdetails detail = new Orderdetails();
			detail.setForeign_id(id);
			detail.setType("1");
			detail.setPrice("60");
			detail.setNumber("1");
			details.add(detail);
		}
		order.setOrderdetails(details);
		order.setFrom("0");
		// The submit response is not examined; the order is read back from page "1" of the list
		// only.
		call(c -> ApiRequests.submitOrder(order, c));
		return ((OrderListResponse) call(c -> ApiRequests.listOrders("1", c))).getOrders();
	}

	static <T extends Activity> T open(Activity from, int button, Class<T> type) {
		// getNextStartedActivity hands out each started intent once; if the click starts nothing
		// it returns null and getComponent throws.
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs the new screen through create, start and resume with the intent the click
		// produced.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// Searches the decor view, so any view in the window, list footers included, is found by
		// id.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The user scrolls the list to its end and lets go. */
	static void scrollToEnd(ListView list, AbsListView.OnScrollListener screen) {
		// getCount includes footer rows, so the footer is selected; idling lets the list lay out
		// and run posted work before the listener is told.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Called by hand with SCROLL_STATE_IDLE, as at the end of a real scroll, because
		// setSelection does not report a scroll state; RoundTripTest uses this helper too.
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The user scrolls to the end while the server can't be reached, and the footer says so. */
	static void scrollToEndOffline(ListView list, AbsListView.OnScrollListener screen, int footer) {
		String url = Constants.SERVER_URL;
		// Nothing is expected to listen on port 1 locally, so the page request fails. The screen
		// is cast to Activity, so the listener passed must be the screen itself.
		Constants.SERVER_URL = "http://127.0.0.1:1/";
		scrollToEnd(list, screen);
		waitUntil(() -> "亲，网络不给力哦".equals(text((Activity) screen, footer)));
		// Restored only after the failure shows, so the caller's next scroll reaches the server.
		Constants.SERVER_URL = url;
	}

	@Test
	public void myOrdersAndStatusFilter() throws Exception {
		newUser(String.valueOf(13900000000L + ++phones));
		book(leg("1", 1));
		book(leg("9", 1));
		book(leg("4", 1));
		List<Order> orders = book(leg("1", 2), leg("7", 1));
		server.setOrderStatus(orders.get(1).getId(), "3");
		server.setOrderStatus(orders.get(2).getId(), "4");
		call(c -> ApiRequests.cancelOrder(orders.get(3).getId(), c));
		PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
		MyOrderActivity screen = open(center, R.id.layout_my_orders, MyOrderActivity.class);
		waitUntil(() -> screen.adapter != null);
		// Group 0, the newest order, has one child row per departure.
		assertEquals(2, screen.adapter.getChildrenCount(0));
		// The leading comma comes from group 0's empty status; then status "3", "4" and the
		// cancelled order follow.
		assertEquals(",已确认,已使用,已取消", statuses(screen));
		// the popup's rows: all, confirmed, used, cancelled
		String[] shown = { ",已确认,已使用,已取消", "已确认", "已使用", "已取消" };
		// Row 0, all orders, comes last so every filter is checked and the list ends unfiltered;
		// the id passed equals the row.
		for (int row : new int[] { 1, 2, 3, 0 }) {
			screen.findViewById(R.id.right_button).performClick();
			assertTrue(screen.popupMenu.isMenuShowing());
			ListView rows = screen.popupMenu.listView;
			rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
			assertEquals(shown[row], statuses(screen));
			// Choosing a row must close the popup before the next pass opens it again.
			assertTrue(!screen.popupMenu.isMenuShowing());
		}
	}

	/** 100 orders a page: the footer brings the oldest order once, and paging ends at the total. */
	@Test
	public void myOrdersPageByPage() throws Exception {
		newUser(String.valueOf(13900000000L + ++phones));
		for (int k = 0; k < 101; k++)
			book(leg(String.valueOf(1 + k % 9), 1)); // a departure has 33 to 45 seats
		MyOrderActivity screen = Robolectric.setupActivity(MyOrderActivity.class);
		waitUntil(() -> screen.adapter != null);
		assertEquals(100, screen.adapter.getGroupCount());
		// a page that failed is asked for again
		scrollToEndOffline(screen.orderList, screen, R.id.text);
		scrollToEnd(screen.orderList, screen);
		waitUntil(() -> screen.adapter.getGroupCount() > 100);
		// Page 2 holds only the oldest order, so the count rises by one and the footer reports the
		// end.
		assertEquals(101, screen.adapter.getGroupCount());
		assertEquals("亲，没有更多数据了哦", text(screen, R.id.text));
	}

	/** The status shown on each order in the list, joined by commas. */
	static String statuses(MyOrderActivity screen) {
		String joined = "";
		for (int g = 0; g < screen.adapter.getGroupCount(); g++)
			joined += (g == 0 ? "" : ",") + text(screen.adapter.getChildView(g, 0, false, null, screen.orderList), R.id.order_status_text);
		return joined;
	}

	/** The user taps the first ticket of an order in the list. */
	static Intent tapOrder(MyOrderActivity screen, int group) {
		ExpandableListView list = screen.orderList;
		// performItemClick on an ExpandableListView takes a flat position, which
		// getPackedPositionForChild and getFlatListPosition derive from group and child 0; the
		// child has a flat position only while its group is expanded.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void orderDetailsFavoriteAndCancel() throws Exception {
		newUser(String.valueOf(13900000000L + ++phones));
		book(leg("1", 1));
		List<Order> orders = book(leg("1", 2), leg("7", 1));
		server.setOrderStatus(orders.get(0).getId(), "3");
		MyOrderActivity screen = Robolectric.setupActivity(MyOrderActivity.class);
		waitUntil(() -> screen.adapter != null);

		// The tapped intent supplies the extras; its target class is not checked here.
		BookDetailsActivity oneWay = Robolectric.buildActivity(BookDetailsActivity.class, tapOrder(screen, 1)).setup().get();
		// The order number appears once the details load, so the wait is on it rather than on
		// setup.
		waitUntil(() -> text(oneWay, R.id.tv_order).equals(orders.get(1).getOrder_number()));
		assertEquals("拱北-天河", text(oneWay, R.id.busline));
		assertEquals("07:30", text(oneWay, R.id.busstart));
		oneWay.findViewById(R.id.ib_share).performClick();
		// The share button saves the departure as a favorite; the wait is for the success toast.
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		Intent tapped = tapOrder(screen, 0);
		BookDetailsActivity2 roundTrip = Robolectric.buildActivity(BookDetailsActivity2.class, tapped).setup().get();
		waitUntil(() -> text(roundTrip, R.id.book_details_starttime_text_two).equals("08:00"));
		assertEquals("09:00", text(roundTrip, R.id.book_details_starttime_text));
		roundTrip.findViewById(R.id.cancel_order_btn).performClick();
		waitUntil(roundTrip::isFinishing);
		// Robolectric passes no result between separately built screens, so the details screen's
		// result goes to the list by hand, matched to the request through the tapped intent.
		shadowOf(screen).receiveResult(tapped, shadowOf(roundTrip).getResultCode(), shadowOf(roundTrip).getResultIntent());
		// Group 0 now shows cancelled, and group 1, never confirmed, an empty status.
		assertEquals("已取消,", statuses(screen));
	}

	@Test
	public void onlyOpenOrConfirmedOrdersOfferCancel() throws Exception {
		newUser(String.valueOf(13900000000L + ++phones));
		for (String status : new String[] { "0", "1", "2", "3", "4" }) {
			Intent intent = new Intent().putExtra("id", "0").putExtra("status", status);
			int shown = status.equals("0") || status.equals("3") ? View.VISIBLE : View.GONE;
			BookDetailsActivity one = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
			BookDetailsActivity2 two = Robolectric.buildActivity(BookDetailsActivity2.class, intent).setup().get();
			// The status is the assertion message, so a failure names its case.
			assertEquals(status, shown, one.findViewById(R.id.cancel).getVisibility());
			assertEquals(status, shown, two.findViewById(R.id.cancel_order_btn).getVisibility());
			// Lets both screens' requests finish before the next pass builds new ones.
			waitUntil(() -> !one.loadingDialog.isShowing() && !two.loadingDialog.isShowing());
		}
	}

	@Test
	public void favoritesPageByPage() throws Exception {
		newUser(String.valueOf(13900000000L + ++phones));
		for (int k = 1; k <= 12; k++) {
			Favorites favorite = new Favorites();
			favorite.setForeign_id(leg("1", k));
			favorite.setUser_id(Constants.user.getId());
			favorite.setType("1");
			favorite.setName("线路" + k);
			call(c -> ApiRequests.submitFavorite(favorite, "1", c));
		}
		PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
		MyFavouritesActivity screen = open(center, R.id.layout_my_fav, MyFavouritesActivity.class);
		ListView list = screen.findViewById(R.id.favoritesList);
		waitUntil(() -> list.getAdapter() != null);
		// Ten favorites on the first page plus the footer row.
		assertEquals(10 + 1, list.getAdapter().getCount());
		scrollToEndOffline(list, screen, R.id.listview_footerlabel);
		scrollToEnd(list, screen);
		waitUntil(() -> list.getAdapter().getCount() == 12 + 1);
		// Row 11 holds the last favorite, 线路1, saved first, so the list is newest first.
		assertEquals("线路1", text(list.getAdapter().getView(11, null, list), R.id.favourite_text));
		scrollToEnd(list, screen);
		assertEquals("亲，没有更多数据了哦", text(screen, R.id.listview_footerlabel));
	}

	@Test
	public void noticesPublicAndOwn() throws Exception {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		PersonalNews notices = open(home, R.id.home_gonggao_btn, PersonalNews.class);
		ListView list = notices.findViewById(R.id.news_lv);
		waitUntil(() -> list.getAdapter() != null);
		// Without a user the notices screen has three notices and the footer, all on one page.
		assertEquals(3 + 1, list.getAdapter().getCount());
		assertEquals("亲，没有更多数据了哦", text(notices, R.id.tv));

		newUser(String.valueOf(13900000000L + ++phones));
		PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
		PersonalNews empty = open(center, R.id.layout_personal_news, PersonalNews.class);
		waitUntil(() -> ((ListView) empty.findViewById(R.id.news_lv)).getAdapter() != null);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
		for (int k = 0; k < 11; k++)
			book(leg("1", 1));
		// The same center screen is clicked again; each click starts a new PersonalNews.
		PersonalNews own = open(center, R.id.layout_personal_news, PersonalNews.class);
		ListView mine = own.findViewById(R.id.news_lv);
		waitUntil(() -> mine.getAdapter() != null);
		assertEquals(10 + 1, mine.getAdapter().getCount());
		scrollToEndOffline(mine, own, R.id.tv);
		scrollToEnd(mine, own);
		waitUntil(() -> mine.getAdapter().getCount() == 11 + 1);
		scrollToEnd(mine, own);
		assertEquals("亲，没有更多数据了哦", text(own, R.id.tv));
	}
}
