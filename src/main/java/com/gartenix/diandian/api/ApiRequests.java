/*
 * Builds and sends the server calls of the API layer. Each method except fetchInitialData fills a
 * packet request object, setting the operation name with setN and the session with setS. It
 * converts that object to a map through valueToDictionary, wraps the map in an ApiRequest labelled
 * "json", and hands it to ApiClient.execute with a handler that wraps the caller's
 * ResponseCallback. Results arrive later through that callback, not as return values. initSession
 * sends an empty session and records the screen size in Constants; every other request reads
 * Constants.SESSION_ID at the moment it is built.
 */
package com.gartenix.diandian.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.gartenix.aafoundation.model.Favorites;
import com.gartenix.aafoundation.model.Message;
import com.gartenix.aafoundation.model.Order;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.AdListRequest;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.FavoritesListRequest;
import com.gartenix.aafoundation.packet.FavoritesRequest;
import com.gartenix.aafoundation.packet.LeaveMessageRequest;
import com.gartenix.aafoundation.packet.LineListRequest;
import com.gartenix.aafoundation.packet.MotorcadeDetailsRequest;
import com.gartenix.aafoundation.packet.MotorcadeListRequest;
import com.gartenix.aafoundation.packet.NotificationListRequest;
import com.gartenix.aafoundation.packet.OrderCancelRequest;
import com.gartenix.aafoundation.packet.OrderDetailsRequest;
import com.gartenix.aafoundation.packet.OrderListRequest;
import com.gartenix.aafoundation.packet.OrderSubmitRequest;
import com.gartenix.aafoundation.packet.RegionListRequest;
import com.gartenix.aafoundation.packet.SessionRequest;
import com.gartenix.aafoundation.packet.UserBindingCardRequest;
import com.gartenix.aafoundation.packet.UserFindPasswordRequest;
import com.gartenix.aafoundation.packet.UserLoginRequest;
import com.gartenix.aafoundation.packet.UserLogoutRequest;
import com.gartenix.aafoundation.packet.UserRegisterRequest;
import com.gartenix.aafoundation.packet.UserSelectInfoRequest;
import com.gartenix.aafoundation.packet.UserUpdateInfoRequest;
import com.gartenix.aafoundation.packet.UserUpdatePasswordRequest;

import com.gartenix.diandian.net.ApiClient;
import com.gartenix.diandian.net.ApiRequest;

import java.lang.reflect.InvocationTargetException;

/**
 * Holds no instance state. Its methods only read Constants.SESSION_ID, and only initSession writes
 * the SCREEN_WIDTH and SCREEN_HEIGHT fields.
 */
public final class ApiRequests {

	/**
	 * Sends a session request describing the device: model, OS release, screen size and
	 * resolution, ANDROID_ID, and fixed language, version, device type and channel values. The
	 * reply goes to a SessionHandler wrapping callback. Reflection errors from valueToDictionary
	 * reach the caller before ApiClient.execute is called.
	 */
	public static final void initSession(Context context,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		SessionRequest request = new SessionRequest();
		request.setN("Session");
		// Unlike every other request here, the session field is empty rather than
		// Constants.SESSION_ID.
		request.setS("");
		request.setLang("zh_CN");
		request.setModel(Build.MODEL);
		request.setVersion("1.01b");

		// Needs an Activity: context is cast to Activity to reach its WindowManager, so any other
		// Context type throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pixel size goes into shared static Constants fields as well as into the request, so
		// other code can read it once this method has run.
		Constants.SCREEN_WIDTH = dm.widthPixels;
		// These feed the diagonal below. A 1080x1920 screen at density 3.0 gives sqrt(1080² +
		// 1920²) ≈ 2202.9 pixels over 160 × 3.0 = 480, about 4.59, sent as the decimal string of a
		// double. dm.density is the logical density, so the result is an estimate.
		Constants.SCREEN_HEIGHT = dm.heightPixels;
		// screen diagonal in inches
        request.setScreen_size(String.valueOf(Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2)) / (DisplayMetrics.DENSITY_DEFAULT * dm.density)));
		// Sent as width, "x", height in pixels, for example "1080x1920".
		request.setResolution(Constants.SCREEN_WIDTH + "x"
				+ Constants.SCREEN_HEIGHT);
		// The ANDROID_ID from Settings.Secure serves as the device token.
		request.setDevice_token(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID));
		request.setInfo(Build.VERSION.RELEASE);
		request.setDevice_type("2");
		request.setChannel("3");
		System.out.println(request.valueToDictionary(request));
		// The callback is reached only through SessionHandler, which receives the reply.
		ApiClient.execute(new ApiRequest("json", request
				.valueToDictionary(request)), new SessionHandler(
				callback));
	}

	/**
	 * Sends the Favorites object together with action in the favorite field; FavoritesHandler maps
	 * the reply into a FavoritesResponse.
	 */
	public static final void submitFavorite(Favorites favorites, String action,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		FavoritesRequest request = new FavoritesRequest();
		request.setN("FavoritesSubmit");
		request.setS(Constants.SESSION_ID);
		request.setFavorites(favorites);
		request.setFavorite(action);
		System.out.println(request.valueToDictionary(request));
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new FavoritesHandler(callback));

	}

	/**
	 * Submits order under the current session; OrderSubmitHandler passes the reply on to callback.
	 */
	public static final void submitOrder(Order order, ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		OrderSubmitRequest request = new OrderSubmitRequest();
		request.setN("OrderSubmit");
		request.setS(Constants.SESSION_ID);
		request.setOrder(order);
		System.out.println(request.valueToDictionary(request));
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new OrderSubmitHandler(callback));

	}

	/**
	 * Builds no request object and calls the single-argument ApiClient.execute. RawResponseHandler
	 * hands the reply JSONObject to callback unparsed.
	 */
	public static final void fetchInitialData(ResponseCallback callback) {
		ApiClient.execute(new RawResponseHandler(callback));
	}

	/**
	 * Takes the callback before the message, the reverse of the parameter order used by the other
	 * methods.
	 */
	public static final void leaveMessage(ResponseCallback callback,
			Message message) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		LeaveMessageRequest request = new LeaveMessageRequest();
		request.setN("LeaveMessage");
		request.setS(Constants.SESSION_ID);
		request.setMessage(message);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new LeaveMessageHandler(callback));

	}

	/**
	 * Sends action, verificationCode and user in one request; UpdateUserHandler maps the reply
	 * into a UserUpdateInfoResponse.
	 */
	public static final void updateUser(String action, User user,
			String verificationCode, ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		UserUpdateInfoRequest request = new UserUpdateInfoRequest();
		request.setN("UserUpdate");
		request.setS(Constants.SESSION_ID);
		request.setAction(action);
		request.setVerification_code(verificationCode);
		request.setUser(user);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new UpdateUserHandler(callback));

	}

	/**
	 * Requests the ad list for one position_id; AdListHandler receives the reply.
	 */
	public static final void loadAds(String position_id, ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		AdListRequest request = new AdListRequest();
		request.setN("AdList");
		request.setPosition_id(position_id);
		request.setS(Constants.SESSION_ID);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new AdListHandler(callback));

	}

	/**
	 * Sends action, verification_code and user in one registration request; UserRegisterHandler
	 * receives the reply.
	 */
	public static final void registerUser(String action, String verification_code, User user,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		UserRegisterRequest request = new UserRegisterRequest();
		request.setN("UserRegister");
		request.setS(Constants.SESSION_ID);
		request.setAction(action);
		request.setVerification_code(verification_code);
		request.setUser(user);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new UserRegisterHandler(callback));

	}

	/**
	 * Sends the current and the new password together; UpdatePasswordHandler maps the reply into a
	 * UserUpdatePasswordResponse.
	 */
	public static final void updatePassword(String password,
			String password_new, ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		UserUpdatePasswordRequest request = new UserUpdatePasswordRequest();
		request.setN("UserUpdatePassword");
		request.setS(Constants.SESSION_ID);
		request.setPassword(password);
		request.setPassword_new(password_new);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new UpdatePasswordHandler(callback));

	}

	/**
	 * admin is sent unchanged alongside name and password; UserLoginHandler receives the reply.
	 */
	public static final void login(String name, String password, String admin,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		UserLoginRequest request = new UserLoginRequest();
		request.setAdmin(admin);
		request.setN("UserLogin");
		request.setS(Constants.SESSION_ID);
		request.setName(name);
		request.setPassword(password);
		// Login always sends the verification code as null.
		request.setVerification_code(null);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new UserLoginHandler(callback));

	}

	/**
	 * Pages through schedules between two region ids on date, five per page. page, the ids and
	 * date are strings sent exactly as given.
	 */
	public static final void listSchedules(String start_region_id,
			String end_region_id, String date, String page,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		LineListRequest request = new LineListRequest();
		request.setN("SchedulingList");
		request.setS(Constants.SESSION_ID);
		request.setNumber_of_page("5");
		request.setPage(page);
		request.setStart_region_id(start_region_id);
		request.setEnd_region_id(end_region_id);
		request.setDate(date);
		System.out.println(request.valueToDictionary(request));
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new LineListHandler(callback));

	}

	/**
	 * 登出
	 */
	public static final void logout(ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		// Carries only the operation name and the current session.
		UserLogoutRequest request = new UserLogoutRequest();
		request.setN("UserLogout");
		request.setS(Constants.SESSION_ID);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new UserLogoutHandler(callback));
	}

	/**
	 * Fetches up to 1000 regions per page, ordered by the pinyin field with order type "1".
	 */
	public static final void listRegions(String page, ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		RegionListRequest request = new RegionListRequest();
		request.setN("RegionList");
		request.setS(Constants.SESSION_ID);
		request.setNumber_of_page("1000");
		request.setPage(page);
		request.setOrder_by("pinyin");
		request.setOrder_type("1");
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new RegionListHandler(callback));

	}

	/**
	 * Sends card_number with the random value; BindCardHandler maps the reply into a
	 * UserBindingCardResponse.
	 */
	public static final void bindCard(String card_number, String random,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		UserBindingCardRequest request = new UserBindingCardRequest();
		request.setN("UserBindingCard");
		request.setS(Constants.SESSION_ID);
		request.setCard_number(card_number);
		request.setRandom(random);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new BindCardHandler(callback));
	}

	/**
	 * Sends action, verification_code and the account name; UserFindPasswordHandler receives the
	 * reply.
	 */
	public static final void findPassword(String action,
			String verification_code, String name, ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		UserFindPasswordRequest request = new UserFindPasswordRequest();
		request.setN("UserFindPassword");
		request.setS(Constants.SESSION_ID);
		request.setAction(action);
		request.setVerification_code(verification_code);
		request.setName(name);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new UserFindPasswordHandler(callback));
	}

	/**
	 * Sends no fields beyond name and session; UserDetailsHandler maps the reply into a
	 * UserSelectInfoResponse.
	 */
	public static final void getUserDetails(ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		UserSelectInfoRequest request = new UserSelectInfoRequest();
		request.setN("UserDetails");
		request.setS(Constants.SESSION_ID);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new UserDetailsHandler(callback));
	}

	public static final void listMotorcades(String page,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		MotorcadeListRequest request = new MotorcadeListRequest();
		request.setN("MotorcadeList");
		request.setS(Constants.SESSION_ID);
		// Fixed page size of 10 motorcades.
		request.setNumber_of_page("10");
		request.setPage(page);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new MotorcadeListHandler(callback));
	}

	public static final void listNotifications(String action, String page,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		NotificationListRequest request = new NotificationListRequest();
		request.setN("NotificationList");
		request.setS(Constants.SESSION_ID);
		// Ten notifications per page, narrowed by action.
		request.setNumber_of_page("10");
		request.setPage(page);
		request.setAction(action);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new NotificationListHandler(callback));
	}

	public static final void listOrders(String page, ResponseCallback callback)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		OrderListRequest request = new OrderListRequest();
		request.setN("OrderList");
		request.setS(Constants.SESSION_ID);
		// Orders are fetched 100 per page.
		request.setNumber_of_page("100");
		request.setPage(page);
		System.out.println(request.valueToDictionary(request));
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new OrderListHandler(callback));
	}

	public static final void listFavorites(String action, String page,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		FavoritesListRequest request = new FavoritesListRequest();
		request.setN("FavoritesList");
		request.setS(Constants.SESSION_ID);
		// Ten favorites per page, narrowed by action.
		request.setNumber_of_page("10");
		request.setPage(page);
		request.setAction(action);
		System.out.println(request.valueToDictionary(request));
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new FavoritesListHandler(callback));
	}

	public static final void getMotorcadeDetails(String id,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		MotorcadeDetailsRequest request = new MotorcadeDetailsRequest();
		request.setN("MotorcadeDetails");
		request.setS(Constants.SESSION_ID);
		// Looks up one motorcade by id.
		request.setId(id);
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new MotorcadeDetailsHandler(callback));
	}

	public static final void getOrderDetails(String id,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		OrderDetailsRequest request = new OrderDetailsRequest();
		request.setN("OrderDetails");
		request.setS(Constants.SESSION_ID);
		// Looks up one order by id.
		request.setId(id);

		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new OrderDetailsHandler(callback));
	}

	public static final void cancelOrder(String from_id,
			ResponseCallback callback) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		OrderCancelRequest request = new OrderCancelRequest();
		request.setN("OrderCancel");
		request.setS(Constants.SESSION_ID);
		// The from_id argument travels in the request's id field.
		request.setId(from_id);
		System.out.println(request.valueToDictionary(request));
		ApiClient.execute(new ApiRequest("json", request.valueToDictionary(request)),
				new OrderCancelHandler(callback));
	}
}
