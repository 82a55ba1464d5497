/*
 * Static fields serve as process-wide state: one screen stores the user, session, location or
 * chosen schedules, and a later screen reads them. Each value is whatever was written last, and
 * all of it is gone when the process ends. SERVER_URL must end with a slash, since "api" and
 * "version" are appended directly. The image cache holds soft references that the collector may
 * clear, so a lookup can yield null, and then the bitmap has to be decoded again.
 */
package com.gartenix.aafoundation.packet;

import android.graphics.Bitmap;

import com.baidu.location.BDLocation;
import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.User;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * State shared by the screens, and the server's address.
 */
public final class Constants
{
	/**
	 * The server's base address; API actions go to SERVER_URL + "api", the version info to
	 * SERVER_URL + "version". Set with -Ddiandian.server=http://host:port/ .
	 */
	public static String SERVER_URL = System.getProperty("diandian.server", "http://127.0.0.1:8360/");

	/** Session id from the Session action; null until one is held. */
	public static String SESSION_ID;
	/**
	 * Both stay 0 until some screen assigns them.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/** The logged-in user; null when nobody is logged in. */
	public static User user;
	/** The last location fix. */
	public static BDLocation bdLocation;
	/** The one-way schedule picked for booking, and its detail. */
	public static Scheduling scheduling;
	public static Schedulingdetails schedulingdetails;
	/** The round trip's outbound and return schedules and details. */
	public static Scheduling outboundScheduling;
	public static Schedulingdetails outboundSchedulingdetails;
	public static Scheduling returnScheduling;
	public static Schedulingdetails returnSchedulingdetails;
	/** The schedules of the motorcade picked in the one-way results. */
	public static ArrayList<Scheduling> selected;
	/** Bitmaps ImagePagerActivity decoded, by asset path. */
	public static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
}
