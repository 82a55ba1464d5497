/*
 * Calls each ApiRequests job against the test server and checks the packets that come back, then
 * checks the request and reply packet classes directly. call hands back either a parsed Response
 * or, on failure, a String message, and status and ok turn that into one assertion on the status
 * code. Most tests first open a session, which stores the session id in Constants.SESSION_ID for
 * the requests after it; login opens a fresh one each time, so a login never rides on an earlier
 * session. Two tests point Constants.SERVER_URL at a closed port or at a local HttpServer to see
 * how failures reach the caller.
 */
package com.gartenix.diandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.gartenix.aafoundation.model.Favorites;
import com.gartenix.aafoundation.model.Line;
import com.gartenix.aafoundation.model.Message;
import com.gartenix.aafoundation.model.Motorcade;
import com.gartenix.aafoundation.model.Notification;
import com.gartenix.aafoundation.model.Order;
import com.gartenix.aafoundation.model.Orderdetails;
import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.*;
import com.gartenix.diandian.api.ApiRequests;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The API jobs through ApiRequests, ApiClient, the stand-in and the handlers, and the packet rules they rest on. */
public class ApiTest extends AppTest {
	/**
	 * DATE is sent unpadded; the server's schedules come back dated 2030-01-05.
	 */
	static final String PHONE = "13800138000", DATE = "2030-1-5";

	/** The reply's packet, with the status it must carry. */
	@SuppressWarnings("unchecked")
	static <T extends Response> T status(String status, Call call) throws Exception {
		Object reply = call(call);
		// A String reply is the failure message from call; it is printed if this assertion fails.
		assertFalse(String.valueOf(reply), reply instanceof String);
		// The packet's d text is the assertion message, so a wrong status shows what the server
		// said.
		assertEquals(((Response) reply).getD(), status, ((Response) reply).getStatus());
		// Unchecked: T is whatever the caller assigns to, so a packet of another type fails only
		// when the caller uses it.
		return (T) reply;
	}

	static <T extends Response> T ok(Call call) throws Exception {
		// Status "0" is success in every reply these tests expect to go through.
		return status("0", call);
	}

	static void session() throws Exception {
		// initSession needs an activity, so a bare one is built; the returned s value becomes the
		// session id that later requests carry.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Constants.SESSION_ID = ok(c -> ApiRequests.initSession(activity, c)).getS();
	}

	static void login(String phone, String password) throws Exception {
		// A fresh session each time, so the login never rides on an earlier one.
		session();
		UserLoginResponse login = ok(c -> ApiRequests.login(phone, password, "0", c));
		assertNotNull(login.getUserId());
	}

	@Test
	public void sessionIsOpenedAndAnonymous() throws Exception {
		session();
		assertFalse(Constants.SESSION_ID.isEmpty());
		// Opening a session also records the screen width; with no login the details request gets
		// status "2".
		assertTrue(Constants.SCREEN_WIDTH > 0);
		status("2", ApiRequests::getUserDetails);
	}

	@Test
	public void registerThenLoginThenDetails() throws Exception {
		String phone = "13912345678";
		User user = new User();
		user.setName(phone);
		session();
		// Registration is three calls on the same user: one with no code, one with the code read
		// back from server, and a last one after the password and real name are set.
		ok(c -> ApiRequests.registerUser("1", null, user, c));
		String code = server.lastCode(phone);
		ok(c -> ApiRequests.registerUser("2", code, user, c));
		user.setPassword("secret");
		user.setReal_name("李四");
		ok(c -> ApiRequests.registerUser("0", code, user, c));

		login(phone, "secret");
		User details = ((UserSelectInfoResponse) ok(ApiRequests::getUserDetails)).getUser();
		assertEquals(phone, details.getName());
		assertEquals("李四", details.getReal_name());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		session();
		// The refusal is status "1" with its message, and the session stays anonymous, so details
		// still get "2".
		Response refused = status("1", c -> ApiRequests.login(PHONE, "wrong", "0", c));
		assertEquals("用户名或密码错误", refused.getD());
		status("2", ApiRequests::getUserDetails);
	}

	@Test
	public void schedulesFilteredAndPaged() throws Exception {
		session();
		LineListResponse first = ok(c -> ApiRequests.listSchedules("440400", "440100", DATE, "1", c));
		// A total of 6, with five on page 1 and one on page 2, gives pages of five.
		assertEquals("6", first.getTotal());
		assertEquals(5, first.getSchedulings().size());
		Scheduling s = (Scheduling) first.getSchedulings().get(0);
		assertEquals("440400", s.getLine().getStart_region_id());
		assertEquals("2030-01-05", s.getDate());
		assertEquals("60", s.getTicketprice().getNormal_price());
		Schedulingdetails departure = s.getSchedulingdetails().get(0);
		assertEquals("07:30:00", departure.getStart_time());
		assertEquals(4, departure.getStops().size());
		LineListResponse second = ok(c -> ApiRequests.listSchedules("440400", "440100", DATE, "2", c));
		assertEquals(1, second.getSchedulings().size());
		// A different destination region yields a different line.
		LineListResponse other = ok(c -> ApiRequests.listSchedules("440400", "440300", DATE, "1", c));
		assertEquals("拱北-罗湖", ((Scheduling) other.getSchedulings().get(0)).getLine().getName());
	}

	@Test
	public void orderSubmitListDetailsCancelAndItsNotice() throws Exception {
		login(PHONE, "123456");
		Order order = order("12030010501", "2");
		// A newline, quotes and a backslash must survive the round trip unchanged.
		order.setDescription("靠窗\n\"两人\" \\");
		ok(c -> ApiRequests.submitOrder(order, c));
		Order listed = (Order) ((OrderListResponse) ok(c -> ApiRequests.listOrders("1", c))).getOrders().get(0);
		assertEquals("0", listed.getStatus());
		assertEquals(order.getDescription(), listed.getDescription());
		// The total is price 60 × number 2 = 120.
		assertEquals("120", listed.getTotal());
		Orderdetails detail = ((OrderDetailsResponse) ok(c -> ApiRequests.getOrderDetails(listed.getId(), c))).getOrder()
				.getOrderdetails().get(0);
		assertEquals("拱北-天河", detail.getLine().getName());
		assertEquals("香洲总站", detail.getStop_up_name());
		ok(c -> ApiRequests.cancelOrder(listed.getId(), c));
		// Cancelling sets the order status to "1" and puts a cancellation notice first in the
		// user's own notifications.
		assertEquals("1", ((OrderDetailsResponse) ok(c -> ApiRequests.getOrderDetails(listed.getId(), c))).getOrder().getStatus());
		NotificationListResponse own = ok(c -> ApiRequests.listNotifications("1", "1", c));
		assertEquals("订单已取消", ((Notification) own.getNotifications().get(0)).getTitle());
	}

	static Order order(String foreignId, String number) {
		// One detail at 60 each; number is the caller's string, so order(..., "2") totals 120.
		Orderdetails detail = new Orderdetails();
		detail.setForeign_id(foreignId);
		detail.setNumber(number);
		detail.setPrice("60");
		detail.setStop_up_id("102");
		detail.setStop_down_id("201");
		Order order = new Order();
		order.getOrderdetails().add(detail);
		return order;
	}

	@Test
	public void favoritesAddListRemove() throws Exception {
		login(PHONE, "123456");
		Favorites favorite = new Favorites();
		favorite.setForeign_id("1");
		favorite.setType("1");
		favorite.setName("拱北-天河");
		// The last argument picks the action: "1" adds the favorite and "0" removes it, taking the
		// total from 1 back to 0.
		ok(c -> ApiRequests.submitFavorite(favorite, "1", c));
		FavoritesListResponse list = ok(c -> ApiRequests.listFavorites("0", "1", c));
		assertEquals("1", list.getTotal());
		assertEquals("拱北-天河", list.getFavorites().get(0).getName());
		ok(c -> ApiRequests.submitFavorite(favorite, "0", c));
		assertEquals("0", ((FavoritesListResponse) ok(c -> ApiRequests.listFavorites("0", "1", c))).getTotal());
	}

	@Test
	public void publicNotices() throws Exception {
		session();
		NotificationListResponse notices = ok(c -> ApiRequests.listNotifications("0", "1", c));
		assertEquals("3", notices.getTotal());
		assertEquals("国庆假期加班车通知", ((Notification) notices.getNotifications().get(0)).getTitle());
		// The "0" list is readable anonymously; the "1" list needs a login and gets "2".
		status("2", c -> ApiRequests.listNotifications("1", "1", c));
	}

	@Test
	public void motorcadesListAndDetails() throws Exception {
		session();
		MotorcadeListResponse list = ok(c -> ApiRequests.listMotorcades("1", c));
		assertEquals("3", list.getTotal());
		assertEquals(2, ((Motorcade) list.getMotorcades().get(0)).getImages().size());
		Motorcade details = ((MotorcadeDetailsResponse) ok(c -> ApiRequests.getMotorcadeDetails("3", c))).getMotorcade();
		assertEquals("香洲城际车队", details.getName());
		assertEquals("3c.jpg", details.getImages().get(2).getFilename());
	}

	@Test
	public void leaveMessage() throws Exception {
		session();
		Message message = new Message();
		message.setContent("请加开晚班车\n\"周五\" \\");
		message.setReal_name("王五");
		assertEquals("留言成功", ok(c -> ApiRequests.leaveMessage(c, message)).getD());
	}

	@Test
	public void adsAndVersionInfo() throws Exception {
		session();
		AdListResponse ads = ok(c -> ApiRequests.loadAds("1", c));
		assertEquals("3", ads.getTotal());
		assertEquals("ad1.jpg", ads.getAds().get(0).getImage().getFilename());
		// fetchInitialData hands back raw JSON rather than a packet; entry 1 of results carries
		// the version and the download link.
		JSONObject android = ((JSONObject) call(ApiRequests::fetchInitialData)).getJSONArray("results").getJSONObject(1);
		assertEquals("1.0", android.getString("version"));
		assertTrue(android.getString("trackViewUrl").startsWith(Constants.SERVER_URL));
	}

	@Test
	public void requestsSerialize() throws Exception {
		UserLoginRequest login = new UserLoginRequest();
		login.setN("UserLogin");
		login.setName(PHONE);
		login.setPassword("p\"w");
		// valueToDictionary returns JSON text: n and s sit at the top, the fields go under q, and
		// fields left unset are omitted, as s is here.
		JSONObject json = new JSONObject(login.valueToDictionary(login));
		assertEquals("UserLogin", json.getString("n"));
		assertFalse(json.has("s"));
		assertEquals("p\"w", json.getJSONObject("q").getString("password"));
		assertFalse(json.getJSONObject("q").has("verification_code"));

		LineListRequest list = new LineListRequest();
		list.setN("SchedulingList");
		list.setS("abc");
		list.setPage("2");
		list.setDate(DATE);
		list.setSearch_key("a\"b");
		json = new JSONObject(list.valueToDictionary(list));
		assertEquals("abc", json.getString("s"));
		JSONObject q = json.getJSONObject("q");
		// Exactly the three fields that were set appear in q.
		assertEquals(3, q.length());
		assertEquals("a\"b", q.getString("search_key"));
		assertEquals("2", q.getString("page"));
		assertEquals(DATE, q.getString("date"));

		Order order = order("12030010501", "2");
		Line line = new Line();
		line.setName("拱北-天河");
		order.getOrderdetails().get(0).setLine(line);
		OrderSubmitRequest submit = new OrderSubmitRequest();
		submit.setOrder(order);
		// The submitted order is read back into a new Order: the nested detail and its Line
		// survive, and the unset id is absent.
		JSONObject sent = new JSONObject(submit.valueToDictionary(submit)).getJSONObject("q").getJSONObject("order");
		Order back = new Order();
		back.valueFromDictionary(sent, back);
		assertEquals("2", back.getOrderdetails().get(0).getNumber());
		assertEquals("拱北-天河", back.getOrderdetails().get(0).getLine().getName());
		assertFalse(sent.has("id"));
		// An object with nothing set serializes to an empty JSON object.
		assertEquals("{}", new Favorites().valueToDictionary(new Favorites()));
	}

	@Test
	public void parsersFallBackToQsAndRequireTheirArrays() throws Exception {
		// Status sits only in q's s field here, with no status field, while the top-level s holds
		// the session; every parser must read "2" from the former and "abc" from the latter.
		JSONObject reply = new JSONObject("{\"n\":\"X\",\"s\":\"abc\",\"q\":{\"s\":\"2\",\"d\":\"请先登录\",\"total\":\"0\","
				+ "\"ads\":[],\"schedulings\":[],\"orders\":[],\"favorites\":[],\"notifications\":[],\"motorcades\":[],"
				+ "\"regions\":[],\"order\":{},\"motorcade\":{},\"user\":{},\"scheduling\":{\"name\":\"拱北-天河\"},"
				+ "\"landscapes\":[{\"landscape\":{}}],\"landscape\":{},\"vehicles\":[],\"vehicle\":{}}}");
		Response[] parsers = { new SessionResponse(), new UserLoginResponse(), new AdListResponse(), new LineListResponse(),
				new OrderListResponse(), new FavoritesListResponse(), new NotificationListResponse(),
				new MotorcadeListResponse(), new RegionListResponse(), new OrderDetailsResponse(),
				new MotorcadeDetailsResponse(), new UserSelectInfoResponse(), new LineDetailsResponse(),
				new LandScapeListResponse(), new LandscapeDetailsResponse(), new SchedulingDetailsResponse(),
				new VehicleListResponse(), new VehicleDetailsResponse() };
		for (Response parser : parsers) {
			parser.valueFromDictionary(reply, parser);
			assertEquals(parser.getClass().getSimpleName(), "2", parser.getStatus());
			assertEquals("请先登录", parser.getD());
			assertEquals(parser.getClass().getSimpleName(), "abc", parser.getS());
		}
		// LineDetailsResponse takes its line from the scheduling object, and the landscape list
		// keeps its one entry.
		assertEquals("拱北-天河", ((LineDetailsResponse) parsers[12]).getLine().getName());
		assertEquals(1, ((LandScapeListResponse) parsers[13]).getLandscapes().size());
		// A reply with status and text but no arrays must make every parser from index 2 on throw,
		// and through ApiRequests it becomes the data-format failure message.
		JSONObject bare = new JSONObject("{\"q\":{\"status\":\"2\",\"d\":\"请先登录\"}}");
		for (int i = 2; i < parsers.length; i++)
			try {
				parsers[i].valueFromDictionary(bare, parsers[i]);
				fail(parsers[i].getClass().getSimpleName() + " parsed without its array");
			} catch (JSONException expected) {
			}
		assertEquals("服务器返回数据格式错误", fixedReply(bare.toString(), c -> ApiRequests.listOrders("1", c)));
	}

	@Test
	public void unreachableServerAndNonJsonReplyFail() throws Exception {
		int port;
		// Binding port 0 gets a free port, which the try block then closes, so requests to it find
		// nothing listening and fail with a String.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Constants.SERVER_URL = "http://127.0.0.1:" + port + "/";
		assertTrue(call(c -> ApiRequests.listOrders("1", c)) instanceof String);
		// A non-JSON body reaches the callback as the failure message, unchanged.
		assertEquals("<html>busy</html>", fixedReply("<html>busy</html>", c -> ApiRequests.listOrders("1", c)));
	}

	/** A file part whose stream fails partway is not left to be sent as if whole. */
	@Test
	public void fileReadFailureReachesTheCaller() throws Exception {
		// MultipartEntity is reached by reflection, with both the constructor and addFilePart
		// opened to access.
		Class<?> type = Class.forName("com.gartenix.diandian.net.MultipartEntity");
		Constructor<?> entity = type.getDeclaredConstructor();
		Method add = type.getMethod("addFilePart", String.class, String.class, InputStream.class);
		entity.setAccessible(true);
		add.setAccessible(true);
		// Yields 5000 bytes and then fails, so the error comes partway through the copy.
		InputStream failing = new InputStream() {
			int left = 5000;

			public int read() throws IOException {
				if (left-- > 0)
					return 'x';
				throw new IOException("card removed");
			}
		};
		try {
			add.invoke(entity.newInstance(), "file", "a.jpg", failing);
			fail("no error reported");
		} catch (InvocationTargetException e) {
			// Reflection wraps the thrown IOException; its message must come through unchanged.
			assertEquals("card removed", e.getCause().getMessage());
		}
	}

	/** The failure message the callback gets when the server answers every request with this text. */
	static String fixedReply(String body, Call call) throws Exception {
		// Loopback on port 0, so the system picks a free port; every path gets status 200 and the
		// body's exact UTF-8 length.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		http.start();
		try {
			Constants.SERVER_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
			Object reply = call(call);
			assertTrue(String.valueOf(reply), reply instanceof String);
			return (String) reply;
		} finally {
			// Stopped in finally so the server ends even when the assertion fails.
			http.stop(0);
		}
	}
}
