package com.gartenix.diandian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartenix.aafoundation.packet.Constants;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** Starts the server stand-in on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ApiServer(0);
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		Constants.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/";
		Constants.SESSION_ID = null;
		Constants.user = null;
	}

	/** Runs the main looper until the condition holds; the server answers on other threads. */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + Long.getLong("wait", 10000);
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
