/*
 * Runs one ApiServer per test class and points the app's static Constants at it before each test.
 * call blocks the test by pumping the main looper until an ApiRequests callback fires. session and
 * newUser chain such calls and store the session id and the user in Constants for the screens that
 * subclasses drive.
 */
package com.gartenix.diandian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.SessionResponse;
import com.gartenix.aafoundation.packet.UserSelectInfoResponse;
import com.gartenix.diandian.api.ApiRequests;
import com.gartenix.diandian.api.ResponseCallback;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** Starts the server stand-in on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server pick its own port, which pointAtServer reads back with getPort.
		server = new ApiServer(0);
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		// Every test starts with no session, user or location fix, so nothing carries over from
		// another test; the trailing slash is part of the base URL.
		Constants.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/";
		Constants.SESSION_ID = null;
		Constants.user = null;
		Constants.bdLocation = null;
	}

	/** Runs the main looper until the condition holds; the server answers on other threads. */
	static void waitUntil(BooleanSupplier condition) {
		// The deadline is 10000 ms unless the system property wait overrides it.
		long end = System.currentTimeMillis() + Long.getLong("wait", 10000);
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Advancing the main looper runs the callbacks posted to it, and the short sleep gives
			// the server's threads time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	interface Call {
		void send(ResponseCallback callback) throws Exception;
	}

	/** Sends one request through ApiRequests and waits for its reply (a packet, or the failure text). */
	static Object call(Call call) throws Exception {
		// A one-slot array lets the callback write the reply. Null means no reply yet, so a
		// callback handed null waits until the timeout.
		Object[] reply = new Object[1];
		call.send(new ResponseCallback() {
			public void onSuccess(Object object) {
				reply[0] = object;
			}

			public void onFailure(String msg) {
				reply[0] = msg;
			}
		});
		waitUntil(() -> reply[0] != null);
		return reply[0];
	}

	/** A new session, as GuideActivity opens one. */
	static void session() throws Exception {
		Activity any = Robolectric.setupActivity(Activity.class);
		Constants.SESSION_ID = ((SessionResponse) call(c -> ApiRequests.initSession(any, c))).getS();
	}

	/** A new session with this phone registered (password 123456) and logged in, Constants.user from UserDetails. */
	static void newUser(String phone) throws Exception {
		session();
		User user = new User();
		user.setName(phone);
		call(c -> ApiRequests.registerUser("1", null, user, c));
		user.setPassword("123456");
		// Finishes registration with the code the server recorded for this phone during the first
		// call.
		call(c -> ApiRequests.registerUser("0", server.lastCode(phone), user, c));
		call(c -> ApiRequests.login(phone, "123456", "0", c));
		Constants.user = ((UserSelectInfoResponse) call(ApiRequests::getUserDetails)).getUser();
	}
}
