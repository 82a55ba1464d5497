// Stands in for the app's own server, which can't be had: its JSON API (multipart field "json"
// POSTed to /api) and the version info (GET /version), in the shapes the app's packets read.
// Regions, lines, motorcades, ads, notices and the version come from a seed file; users, sessions,
// orders, favorites, messages and notifications that clients create are kept in memory. Each reply
// is computed from that data and the request. Verification codes are printed on stdout.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	/** The key every action's reply must carry even when it is refused, or the client can't parse it. */
	private static final Map<String, String> REPLY_KEYS = new HashMap<String, String>();
	static {
		String[] pairs = { "AdList", "ads", "RegionList", "regions", "SchedulingList", "schedulings", "OrderList", "orders",
				"FavoritesList", "favorites", "NotificationList", "notifications", "MotorcadeList", "motorcades",
				"OrderDetails", "order", "MotorcadeDetails", "motorcade", "UserDetails", "user" };
		for (int i = 0; i < pairs.length; i += 2)
			REPLY_KEYS.put(pairs[i], pairs[i + 1]);
	}
	private static final String[] USER_FIELDS = { "id", "name", "mobile", "real_name", "sex", "school_id", "school_name",
			"card_number", "email", "qq", "wechat", "telephone", "mobile_short", "address", "description", "image_path",
			"admin", "channel", "status", "is_delete", "timestamp", "timestamp_update" };
	/** What UserUpdate "0" may change; the login name, password and card have their own actions. */
	private static final String[] PROFILE_FIELDS = { "real_name", "sex", "school_id", "school_name", "email", "qq", "wechat",
			"telephone", "mobile_short", "address", "description", "image_path" };
	private static final String[] LINE_FIELDS = { "id", "name", "start_region_id", "end_region_id", "distance", "description" };
	private static final String[] MOTORCADE_FIELDS = { "id", "name", "between", "contacts", "description", "mobile", "mobile_short" };
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer http;
	private final JSONObject seed;
	private final Random random = new Random();
	private final Map<String, JSONObject> regions, stops, vehicles = new HashMap<String, JSONObject>(), motorcades, lines;
	private final List<JSONObject> users = new ArrayList<JSONObject>(), orders = new ArrayList<JSONObject>(),
			favorites = new ArrayList<JSONObject>(), notifications = new ArrayList<JSONObject>(),
			messages = new ArrayList<JSONObject>();
	/** session id to the logged-in user's id, or "" while anonymous */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>(), passwords = new HashMap<String, String>();
	/** phones whose code was checked by UserRegister "2", so "0" may create the user */
	private final Set<String> verified = new HashSet<String>();
	private int nextId = 1000;

	/** Reads the seed (system property diandian.seed, default stubs/server/seed.json); port 0 takes a free port. */
	public ApiServer(int port) throws IOException {
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("diandian.seed",
					"stubs/server/seed.json"))), StandardCharsets.UTF_8));
			regions = byId(seed.getJSONArray("regions"));
			stops = byId(seed.getJSONArray("stops"));
			motorcades = byId(seed.getJSONArray("motorcades"));
			lines = byId(seed.getJSONArray("lines"));
			for (JSONObject m : motorcades.values())
				for (JSONObject v : list(m.getJSONArray("vehicles")))
					vehicles.put(v.getString("id"), v.put("motorcade_id", m.getString("id")));
			users.addAll(list(seed.getJSONArray("users")));
		} catch (JSONException e) {
			throw new IOException("bad seed: " + e.getMessage(), e);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The last verification code sent to this phone, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The last temporary password UserFindPassword sent to this phone, or null. */
	public synchronized String lastPassword(String phone) {
		return passwords.get(phone);
	}

	/** Changes the Android entry (element 1) of the version info, e.g. to make the app offer an update. */
	public synchronized void setVersion(String version, boolean forced) {
		try {
			seed.getJSONArray("versions").getJSONObject(1).put("version", version).put("forcedUpdate", forced ? "1" : "0");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Moves an order on as the operator would ("2" paid, "3" confirmed, "4" used). */
	public synchronized void setOrderStatus(String orderId, String status) {
		try {
			for (JSONObject o : orders)
				if (o.getString("id").equals(orderId))
					o.put("status", status);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
		server.start();
		System.out.println("[server] listening on http://127.0.0.1:" + server.getPort() + "/");
		Thread.currentThread().join();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "application/json; charset=UTF-8", text;
		int code = 200;
		try {
			if (path.equals("/api") && exchange.getRequestMethod().equals("POST")) {
				String json = formField(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
				if (json == null) {
					code = 400;
					text = "missing form field json";
				} else
					text = api(new JSONObject(json)).toString();
			} else if (path.equals("/version"))
				text = version().toString();
			else if (path.startsWith("/download/")) {
				type = "application/vnd.android.package-archive";
				text = "diandian stand-in apk\n";
			} else {
				code = 404;
				text = "not found";
			}
		} catch (JSONException e) {
			code = 400;
			text = "bad json: " + e.getMessage();
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			text = e.toString();
		}
		if (code != 200)
			type = "text/plain; charset=UTF-8";
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/** The value of the form field "json" of a multipart/form-data or url-encoded body, or null. */
	static String formField(String contentType, byte[] body) throws IOException {
		// ISO-8859-1 keeps one char per byte, so the part can be cut out and decoded as UTF-8 after.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
			for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
				int start = part.indexOf("\r\n\r\n");
				if (start < 0 || !part.substring(0, start).contains("name=\"json\""))
					continue;
				String value = part.substring(start + 4);
				if (value.endsWith("\r\n"))
					value = value.substring(0, value.length() - 2);
				return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			return null;
		}
		for (String pair : text.split("&"))
			if (pair.startsWith("json="))
				return URLDecoder.decode(pair.substring(5), "UTF-8");
		return null;
	}

	/** Answers one packet {"n":action,"s":session,"q":{…}} with {"n","s","q":{"status","d",…}}. */
	synchronized JSONObject api(JSONObject request) throws JSONException {
		String n = request.optString("n"), s = request.optString("s");
		JSONObject q = request.optJSONObject("q"), reply;
		if (q == null)
			q = new JSONObject();
		try {
			if (n.equals("Session")) {
				s = UUID.randomUUID().toString().replace("-", "");
				sessions.put(s, "");
				reply = ok("");
			} else
				reply = action(n, s, q);
		} catch (Refusal r) {
			reply = refusal(n, r.status, r.getMessage());
		} catch (JSONException e) {
			reply = refusal(n, "1", "请求数据格式错误");
		}
		System.out.println("[api] " + n + " -> " + reply.getString("status") + " " + reply.getString("d"));
		return obj("n", n, "s", s, "q", reply);
	}

	private static JSONObject refusal(String n, String status, String d) throws JSONException {
		JSONObject reply = obj("status", status, "d", d);
		String key = REPLY_KEYS.get(n);
		// the list keys end in s, the single objects (order, motorcade, user) don't
		if (key != null && key.endsWith("s"))
			reply.put("total", "0").put(key, new JSONArray());
		else if (key != null)
			reply.put(key, new JSONObject());
		return reply;
	}

	private JSONObject action(String n, String s, JSONObject q) throws JSONException {
		switch (n) {
		case "AdList": {
			List<JSONObject> ads = new ArrayList<JSONObject>();
			for (JSONObject ad : list(seed.getJSONArray("ads")))
				if (matches(q, "position_id", ad))
					ads.add(ad);
			return page(q, ads, "ads", "ad");
		}
		case "RegionList": {
			List<JSONObject> sorted = new ArrayList<JSONObject>(regions.values());
			final String by = q.optString("order_by");
			if (!by.isEmpty())
				sorted.sort((a, b) -> a.optString(by).compareTo(b.optString(by)));
			return page(q, sorted, "regions", "region");
		}
		case "SchedulingList": {
			LocalDate date = date(q.optString("date"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject line : lines.values())
				if (matches(q, "start_region_id", line) && matches(q, "end_region_id", line))
					found.add(scheduling(line, date));
			return page(q, found, "schedulings", "scheduling");
		}
		case "OrderSubmit":
			return submitOrder(user(s), q.optJSONObject("order"));
		case "OrderList": {
			String userId = user(s).getString("id");
			List<JSONObject> own = new ArrayList<JSONObject>();
			for (JSONObject o : orders)
				if (o.getString("user_id").equals(userId))
					own.add(0, o);
			return page(q, own, "orders", "order");
		}
		case "OrderDetails":
			return ok("").put("order", order(user(s), q.optString("id")));
		case "OrderCancel": {
			JSONObject user = user(s), order = order(user, q.optString("id"));
			if (!order.getString("status").equals("0") && !order.getString("status").equals("3"))
				throw new Refusal("1", "该订单不能取消");
			order.put("status", "1");
			notify(user, "订单已取消", "您的订单" + order.getString("order_number") + "已取消。");
			return ok("订单已取消");
		}
		case "FavoritesSubmit":
			return submitFavorite(user(s), sub(q, "favorites"), q.optString("favorite", "1"));
		case "FavoritesList": {
			String userId = user(s).getString("id");
			List<JSONObject> own = new ArrayList<JSONObject>();
			for (JSONObject f : favorites)
				if (f.getString("user_id").equals(userId))
					own.add(0, f);
			return page(q, own, "favorites", "favorites");
		}
		case "NotificationList": {
			if (!q.optString("action").equals("1"))
				return page(q, list(seed.getJSONArray("notices")), "notifications", "notification");
			String userId = user(s).getString("id");
			List<JSONObject> own = new ArrayList<JSONObject>();
			for (JSONObject note : notifications)
				if (note.getString("user_id").equals(userId))
					own.add(0, note);
			return page(q, own, "notifications", "notification");
		}
		case "UserRegister":
			return register(s, q.optString("action"), q.optString("verification_code"), sub(q, "user"));
		case "UserLogin": {
			JSONObject user = userNamed(q.optString("name"));
			if (user == null || !user.getString("password").equals(q.optString("password")))
				throw new Refusal("1", "用户名或密码错误");
			login(s, user);
			return ok("登录成功").put("userId", user.getString("id"));
		}
		case "UserLogout":
			if (sessions.containsKey(s))
				sessions.put(s, "");
			return ok("已退出登录");
		case "UserDetails": {
			JSONObject user = user(s), shown = new JSONObject();
			for (String field : USER_FIELDS)
				shown.put(field, user.optString(field));
			return ok("").put("user", shown);
		}
		case "UserUpdate":
			return updateUser(user(s), q.optString("action"), q.optString("verification_code"), sub(q, "user"));
		case "UserUpdatePassword": {
			JSONObject user = user(s);
			if (!user.getString("password").equals(q.optString("password")))
				throw new Refusal("1", "原密码错误");
			if (q.optString("password_new").isEmpty())
				throw new Refusal("1", "新密码不能为空");
			user.put("password", q.optString("password_new"));
			return ok("密码修改成功");
		}
		case "UserFindPassword": {
			String phone = q.optString("name");
			JSONObject user = userNamed(phone);
			if (user == null)
				throw new Refusal("1", "该手机号尚未注册");
			if (q.optString("action").equals("0"))
				return ok(sendCode(phone));
			checkCode(phone, q.optString("verification_code"));
			String password = sixDigits();
			user.put("password", password);
			passwords.put(phone, password);
			System.out.println("[sms] " + phone + " password " + password);
			return ok("临时密码已发送到您的手机");
		}
		case "UserBindingCard": {
			JSONObject user = user(s);
			String card = q.optString("card_number");
			if (card.isEmpty())
				throw new Refusal("1", "会员卡号不能为空");
			for (JSONObject other : users)
				if (other != user && other.optString("card_number").equals(card))
					throw new Refusal("1", "该会员卡已被绑定");
			user.put("card_number", card);
			return ok("绑定成功");
		}
		case "MotorcadeList": {
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (JSONObject m : motorcades.values())
				shown.add(motorcade(m));
			return page(q, shown, "motorcades", "motorcade");
		}
		case "MotorcadeDetails": {
			JSONObject m = motorcades.get(q.optString("id"));
			if (m == null)
				throw new Refusal("1", "车队不存在");
			return ok("").put("motorcade", motorcade(m));
		}
		case "LeaveMessage": {
			JSONObject message = sub(q, "message");
			if (message.optString("content").trim().isEmpty())
				throw new Refusal("1", "留言内容不能为空");
			messages.add(message.put("id", id()).put("user_id", sessions.getOrDefault(s, "")).put("timestamp", now()));
			return ok("留言成功");
		}
		default:
			throw new Refusal("1", "未知的请求: " + n);
		}
	}

	private JSONObject submitOrder(JSONObject user, JSONObject order) throws JSONException {
		JSONArray given = order == null ? null : order.optJSONArray("orderdetails");
		if (given == null || given.length() == 0)
			throw new Refusal("1", "订单中没有车票");
		String id = id(), names = "";
		JSONArray details = new JSONArray();
		int sum = 0;
		for (int i = 0; i < given.length(); i++) {
			JSONObject detail = new JSONObject(given.getJSONObject(i).getJSONObject("orderdetails").toString());
			String foreignId = detail.optString("foreign_id");
			JSONObject scheduling = schedulingOf(foreignId), booked = null;
			for (JSONObject d : unwrap(scheduling.getJSONArray("schedulingdetails"), "schedulingdetails"))
				if (d.getString("id").equals(foreignId))
					booked = d;
			int number = number(detail.optString("number"));
			if (booked == null)
				throw new Refusal("1", "班次不存在");
			if (number < 1)
				throw new Refusal("1", "购票数量有误");
			if (number > number(booked.getString("remain_number")))
				throw new Refusal("1", "余票不足");
			JSONObject line = scheduling.getJSONObject("line");
			detail.put("id", id()).put("order_id", id).put("date", scheduling.getString("date"))
					.put("start_time", booked.getString("start_time")).put("line", obj("id", line.getString("id"), "name", line.getString("name")))
					.put("line_name", line.getString("name")).put("motorcade_name", scheduling.getJSONObject("motorcade").getString("name"))
					.put("license_plate", booked.getJSONArray("vehicles").getJSONObject(0).getJSONObject("vehicle").getString("license_plate"));
			if (detail.optString("name").isEmpty())
				detail.put("name", line.getString("name"));
			for (String end : new String[] { "stop_up", "stop_down" })
				if (detail.optString(end + "_name").isEmpty() && stops.containsKey(detail.optString(end + "_id")))
					detail.put(end + "_name", stops.get(detail.optString(end + "_id")).getString("name"));
			details.put(obj("orderdetails", detail));
			sum += number(detail.optString("price")) * number;
			names += (names.isEmpty() ? "" : "，") + detail.getString("date") + " " + detail.getString("name");
		}
		String total = order.optString("total").isEmpty() ? String.valueOf(sum) : order.optString("total");
		JSONObject stored = obj("id", id, "order_number", LocalDate.now().format(DAY) + id, "status", "0", "total", total,
				"description", order.optString("description"), "from", order.optString("from"), "user_id", user.getString("id"),
				"timestamp", now(), "orderdetails", details);
		orders.add(stored);
		notify(user, "订单提交成功",
				"您的订单" + stored.getString("order_number") + "（" + names + "）已提交，合计￥" + total + "。");
		return ok("下单成功").put("order", stored);
	}

	private JSONObject submitFavorite(JSONObject user, JSONObject favorite, String action) throws JSONException {
		JSONObject existing = null;
		for (JSONObject f : favorites)
			if (f.getString("user_id").equals(user.getString("id")) && f.getString("foreign_id").equals(favorite.optString("foreign_id"))
					&& f.getString("type").equals(favorite.optString("type", "1")))
				existing = f;
		if (action.equals("0")) {
			if (existing == null)
				throw new Refusal("1", "没有这条收藏");
			favorites.remove(existing);
			return ok("已取消收藏");
		}
		if (existing != null)
			throw new Refusal("1", "您已经收藏过了");
		if (favorite.optString("foreign_id").isEmpty())
			throw new Refusal("1", "收藏内容为空");
		favorites.add(obj("id", id(), "user_id", user.getString("id"), "foreign_id", favorite.getString("foreign_id"),
				"type", favorite.optString("type", "1"), "name", favorite.optString("name"), "timestamp", now()));
		return ok("收藏成功");
	}

	private JSONObject register(String s, String action, String code, JSONObject given) throws JSONException {
		String phone = given.optString("name", given.optString("mobile"));
		if (!phone.matches("1\\d{10}"))
			throw new Refusal("1", "请输入正确的手机号");
		if (userNamed(phone) != null)
			throw new Refusal("1", "该手机号已注册");
		if (action.equals("1"))
			return ok(sendCode(phone));
		if (action.equals("2")) {
			checkCode(phone, code);
			verified.add(phone);
			return ok("验证成功");
		}
		if (!action.equals("0"))
			throw new Refusal("1", "未知的操作: " + action);
		if (!verified.contains(phone))
			checkCode(phone, code);
		if (given.optString("password").isEmpty())
			throw new Refusal("1", "密码不能为空");
		JSONObject user = obj("id", id(), "name", phone, "mobile", phone, "password", given.getString("password"), "card_number", "",
				"channel", given.optString("channel"), "admin", "0", "status", "1", "is_delete", "0", "timestamp", now());
		for (String field : PROFILE_FIELDS)
			if (given.has(field))
				user.put(field, given.getString(field));
		users.add(user);
		verified.remove(phone);
		login(s, user);
		return ok("注册成功");
	}

	private JSONObject updateUser(JSONObject user, String action, String code, JSONObject given) throws JSONException {
		if (action.equals("0")) {
			for (String field : PROFILE_FIELDS)
				if (given.has(field))
					user.put(field, given.getString(field));
			return ok("修改成功");
		}
		String phone = given.optString("name").trim();
		if (!phone.matches("1\\d{10}"))
			throw new Refusal("1", "请输入正确的手机号");
		JSONObject holder = userNamed(phone);
		if (holder != null && holder != user)
			throw new Refusal("1", "该手机号已被使用");
		if (action.equals("1"))
			return ok(sendCode(phone));
		if (!action.equals("2"))
			throw new Refusal("1", "未知的操作: " + action);
		checkCode(phone, code);
		user.put("name", phone).put("mobile", phone);
		return ok("绑定手机成功");
	}

	/** One line's scheduling on one date: a schedulingdetails per departure, seats left from the open orders. */
	private JSONObject scheduling(JSONObject line, LocalDate date) throws JSONException {
		String id = line.getString("id") + date.format(DAY);
		JSONObject shownLine = pick(line, LINE_FIELDS).put("start_region_name", regionName(line.getString("start_region_id")))
				.put("end_region_name", regionName(line.getString("end_region_id")));
		JSONArray stopList = new JSONArray();
		for (String end : new String[] { "up", "down" })
			for (JSONObject stop : stopsOf(line.getJSONArray(end)))
				stopList.put(obj("stop", obj("id", stop.getString("id"), "name", stop.getString("name"), "up", end.equals("up") ? "1" : "0")));
		JSONArray departures = line.getJSONArray("departures"), lineVehicles = line.getJSONArray("vehicles"), details = new JSONArray();
		for (int k = 0; k < departures.length(); k++) {
			String detailId = id + String.format("%02d", k + 1);
			JSONObject vehicle = vehicles.get(lineVehicles.getString(k % lineVehicles.length()));
			int seats = number(vehicle.getString("seat_number"));
			details.put(obj("schedulingdetails", obj("id", detailId, "scheduling_id", id, "go", line.optString("go", "1"),
					"start_time", departures.getJSONArray(k).getString(0) + ":00", "end_time", departures.getJSONArray(k).getString(1) + ":00",
					"seat_number", String.valueOf(seats), "remain_number", String.valueOf(seats - booked(detailId)), "stops", stopList,
					"vehicles", new JSONArray().put(obj("vehicle", vehicle)))));
		}
		JSONObject price = new JSONObject(line.getJSONObject("ticketprice").toString()).put("id", line.getString("id"))
				.put("name", line.getString("name"));
		return obj("id", id, "date", date.toString(), "preferential", line.optString("preferential", "0"), "line", shownLine,
				"motorcade", motorcade(motorcades.get(line.getString("motorcade_id"))), "ticketprice", price, "schedulingdetails", details);
	}

	/** The scheduling holding a schedulingdetails id, which is line id + yyyyMMdd + two-digit departure. */
	private JSONObject schedulingOf(String detailId) throws JSONException {
		if (detailId.length() > 10) {
			JSONObject line = lines.get(detailId.substring(0, detailId.length() - 10));
			try {
				if (line != null)
					return scheduling(line, LocalDate.parse(detailId.substring(detailId.length() - 10, detailId.length() - 2), DAY));
			} catch (DateTimeParseException e) {
				// falls through to the refusal
			}
		}
		throw new Refusal("1", "班次不存在");
	}

	/** Tickets held on one departure by orders not cancelled. */
	private int booked(String detailId) throws JSONException {
		int count = 0;
		for (JSONObject o : orders)
			if (!o.getString("status").equals("1"))
				for (JSONObject d : unwrap(o.getJSONArray("orderdetails"), "orderdetails"))
					if (d.optString("foreign_id").equals(detailId))
						count += number(d.optString("number"));
		return count;
	}

	private JSONObject motorcade(JSONObject m) throws JSONException {
		JSONArray images = new JSONArray();
		for (JSONObject image : list(m.getJSONArray("images")))
			images.put(obj("image", image));
		return pick(m, MOTORCADE_FIELDS).put("images", images);
	}

	private JSONObject order(JSONObject user, String id) throws JSONException {
		for (JSONObject o : orders)
			if (o.getString("id").equals(id) && o.getString("user_id").equals(user.getString("id")))
				return o;
		throw new Refusal("1", "订单不存在");
	}

	/** The session's logged-in user, or a refusal asking to log in. */
	private JSONObject user(String s) throws JSONException {
		String id = sessions.get(s);
		for (JSONObject user : users)
			if (id != null && user.getString("id").equals(id))
				return user;
		throw new Refusal("2", "请先登录");
	}

	private void login(String s, JSONObject user) throws JSONException {
		if (s.isEmpty())
			throw new Refusal("1", "会话无效，请重新打开应用");
		sessions.put(s, user.getString("id"));
	}

	private JSONObject userNamed(String name) throws JSONException {
		for (JSONObject user : users)
			if (user.getString("name").equals(name))
				return user;
		return null;
	}

	private String sendCode(String phone) {
		String code = sixDigits();
		codes.put(phone, code);
		System.out.println("[sms] " + phone + " code " + code);
		return "验证码已发送";
	}

	private void checkCode(String phone, String code) {
		if (code == null || !code.equals(codes.get(phone)))
			throw new Refusal("1", "验证码错误");
	}

	private void notify(JSONObject user, String title, String content) throws JSONException {
		notifications.add(obj("id", id(), "user_id", user.getString("id"), "title", title, "content", content, "timestamp", now()));
	}

	/** One page of items under arrayKey, each wrapped as {itemKey:item}; no number_of_page means all. */
	private static JSONObject page(JSONObject q, List<JSONObject> items, String arrayKey, String itemKey) throws JSONException {
		long size = number(q.optString("number_of_page"));
		if (size < 1)
			size = Integer.MAX_VALUE;
		long from = (Math.max(1, number(q.optString("page"))) - 1) * size;
		JSONArray page = new JSONArray();
		for (long i = from; i < items.size() && i < from + size; i++)
			page.put(obj(itemKey, items.get((int) i)));
		return ok("").put("total", String.valueOf(items.size())).put(arrayKey, page);
	}

	private JSONObject version() throws JSONException {
		JSONArray results = new JSONArray();
		synchronized (this) {
			for (JSONObject entry : list(seed.getJSONArray("versions"))) {
				JSONObject copy = new JSONObject(entry.toString());
				if (!copy.getString("trackViewUrl").startsWith("http"))
					copy.put("trackViewUrl", "http://127.0.0.1:" + getPort() + "/" + copy.getString("trackViewUrl"));
				results.put(copy);
			}
		}
		return obj("resultCount", String.valueOf(results.length()), "results", results);
	}

	/** Parses "yyyy-M-d" (or yyyy-MM-dd); empty means today. */
	private static LocalDate date(String text) {
		if (text.isEmpty())
			return LocalDate.now();
		String[] parts = text.trim().split("-");
		try {
			return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {
			throw new Refusal("1", "日期格式有误");
		}
	}

	private String regionName(String id) {
		return regions.containsKey(id) ? regions.get(id).optString("name") : "";
	}

	private List<JSONObject> stopsOf(JSONArray ids) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < ids.length(); i++)
			found.add(stops.get(ids.getString(i)));
		return found;
	}

	private static boolean matches(JSONObject q, String key, JSONObject item) {
		return q.optString(key).isEmpty() || q.optString(key).equals(item.optString(key));
	}

	private static JSONObject sub(JSONObject q, String key) {
		JSONObject value = q.optJSONObject(key);
		return value == null ? new JSONObject() : value;
	}

	private static JSONObject pick(JSONObject from, String[] keys) throws JSONException {
		JSONObject picked = new JSONObject();
		for (String key : keys)
			picked.put(key, from.optString(key));
		return picked;
	}

	private static JSONObject ok(String d) throws JSONException {
		return obj("status", "0", "d", d);
	}

	private static JSONObject obj(Object... pairs) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2)
			o.put((String) pairs[i], pairs[i + 1]);
		return o;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			items.add(array.getJSONObject(i));
		return items;
	}

	private static List<JSONObject> unwrap(JSONArray array, String key) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject wrapped : list(array))
			items.add(wrapped.getJSONObject(key));
		return items;
	}

	private static Map<String, JSONObject> byId(JSONArray array) throws JSONException {
		Map<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
		for (JSONObject item : list(array))
			map.put(item.getString("id"), item);
		return map;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	private String sixDigits() {
		return String.format("%06d", random.nextInt(1000000));
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** A request the server refuses: its status and message go back in q. */
	private static final class Refusal extends RuntimeException {
		final String status;

		Refusal(String status, String d) {
			super(d);
			this.status = status;
		}
	}
}
