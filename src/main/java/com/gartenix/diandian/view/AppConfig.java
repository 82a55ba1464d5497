package com.gartenix.diandian.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.telephony.SignalStrength;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide static state shared by every screen. Only pendingRequests and messageQueue have
 * thread-safe containers; the other fields are read and written without locking.
 */
public final class AppConfig {
	/**
	 * A static reference keeps the Activity reachable until this field is cleared or reassigned.
	 */
	public static Activity currentActivity = null;//正在活动的Activity
	public static Activity previousActivity = null;
	public static Context appContext = null;
	/**
	 * ConcurrentHashMap throws on null keys or values.
	 */
	public static AbstractMap pendingRequests = new ConcurrentHashMap();
	//5分钟
	public static int timeoutMillis = 5 * 60 * 1000;
	//重试请求次数
	public static int retryCount = 0;
	//页
	public static int pageIndex = 0;
	//会话key
	public static String sessionKey = null;
	//连接类型
	public static int networkType = 0;
	//信号等级
	public static int signalLevel = 0;
	//最上端的Activity
	public static Activity topActivity = null;
	/**
	 * Vector locks each call on its own; check-then-act sequences need an outer synchronized
	 * block.
	 */
	public static Vector messageQueue = new Vector();
	//用户名
	public static String userName = null;
	//用户Id
	public static String userId = null;
	public static String pushToken = "";
	//设备Id
	public static String deviceId = "";
	//版本信息
	public static String appVersion = "";
	//是否已经登录
	public static boolean loggedIn = false;
	/**
	 * These ids are kept as strings, starting at "-1".
	 */
	public static String lastMsgId = "-1";
	public static String lastConvId = "-1";
	public static String lastContactId = "-1";
	public static boolean syncing = false;
	public static String contactName = null;
	public static String phoneNumber = null;
	//头像url
	public static String avatarUrl = null;
	public static String nickName = null;
	public static String signature = null;
	public static String emailAddress = null;
	public static String birthday = null;
	//性别
	public static String gender = null;
	public static String region = null;
	public static String cityName = null;
	/**
	 * Stored as a string, so it must be parsed before any arithmetic.
	 */
	public static String unreadCount = "0";
	public static String searchText = "";
	public static String draftText = null;
	/**
	 * Separate from pageSize below: 200 here versus 20 there.
	 */
	public static int listPageSize = 200;
	/**
	 * Shared instance that swallows back and search keys in any dialog it is set on.
	 */
	public static DialogInterface.OnKeyListener backKeyListener = new BackKeyListener();
	public static int pageSize = 20;
	//Timer计时器
	public static Timer heartbeatTimer = new Timer();
	//状态Key
	public static String statusKey = "NSP_STATUS";
	//APPKey
	public static String appKey = "YOUR_APP_KEY";
	//密钥
	public static String secretKey = "YOUR_SECRET_KEY";
	public static String osVersion = "android 2.1";
	public static String successListName = "successList";
	public static String failListName = "failList";
	//最大请求次数
	public static int maxRetries = 3;
	public static boolean enabled = true;
	public static ArrayList pendingList = new ArrayList();
	/**
	 * Final and read once when the class loads, so a later change of the default locale is not
	 * reflected.
	 */
	public static final String languageCode = Locale.getDefault().getLanguage();
	public static String localeTag = null;
	/**
	 * Stays 0 until assigned; sizes multiplied by it before then come out as 0.
	 */
	public static float density = 0.0F;
	public static String apkFileName = "Hotalk.apk";
	public static String updateApkName = "Hotalk.apk";
	/**
	 * Fixed pixel counts, not scaled by density in this class.
	 */
	public static int pixelSizeAb = 164;
	public static int pixelSizeAc = 96;
	public static int pixelSizeAd = 320;
	public static int pixelSizeAe = 960;
	public static int pixelSizeAf = 112;
	public static int pixelSizeAg = 276;
	public static int pixelSizeAh = 208;
	public static int pixelSizeAi = 192;
	public static int pixelSizeAj = 272;
	public static int pixelSizeAk = 54;
	public static int pixelSizeAl = 116;
	public static int pixelSizeAm = 82;
	public static int pixelSizeAn = 154;
	public static int pixelSizeAo = 12;
	public static int pixelSizeAp = 13;
	public static int pixelSizeAq = 126;
	public static int pixelSizeAr = 64;
	public static int pixelSizeAs = 240;
	public static int pixelSizeAt = 800;
	public static int pixelSizeAu = 84;
	public static int pixelSizeAv = 208;
	public static int pixelSizeAw = 157;
	public static int pixelSizeAx = 145;
	public static int pixelSizeAy = 205;
	public static int pixelSizeAz = 41;
	public static int pixelSizeAA = 87;
	public static int pixelSizeAB = 62;
	public static int pixelSizeAC = 116;
	public static int pixelSizeAD = 9;
	public static int pixelSizeAE = 10;
	public static int pixelSizeAF = 82;
	public static int pixelSizeAG = 48;
	public static int pixelSizeAH = 160;
	public static int pixelSizeAI = 480;
	public static int pixelSizeAJ = 56;
	public static int pixelSizeAK = 138;
	public static int pixelSizeAL = 104;
	public static int pixelSizeAM = 96;
	public static int pixelSizeAN = 136;
	public static int pixelSizeAO = 27;
	public static int pixelSizeAP = 58;
	public static int pixelSizeAQ = 43;
	public static int pixelSizeAR = 77;
	public static int pixelSizeAS = 6;
	public static int pixelSizeAT = 7;
	public static int pixelSizeAU = 59;
	public static int pixelSizeAV = 34;
	public static int pixelSizeAW = 80;
	public static int pixelSizeAX = 320;
	public static int pixelSizeAY = 106;
	public static int pixelSizeAZ = 80;
	public static int pixelSizeBa = 74;
	public static int pixelSizeBb = 105;
	public static int pixelSizeBc = 20;
	public static int pixelSizeBd = 43;
	public static int pixelSizeBe = 42;
	public static int pixelSizeBf = 33;
	public static int pixelSizeBg = 59;
	public static int pixelSizeBh = 5;
	public static int pixelSizeBi = 4;
	public static int pixelSizeBj = 59;
	public static int pixelSizeBk = 34;
	public static int pixelSizeBl = 80;
	public static int pixelSizeBm = 320;
	public static int pixelSizeBn = 84;
	public static int pixelSizeBo = 145;
	public static int pixelSizeBp = 205;
	public static int pixelSizeBq = 208;
	public static int pixelSizeBr = 157;
	public static int pixelSizeBs = 62;
	public static int pixelSizeBt = 116;
	public static int pixelSizeBu = 41;
	public static int pixelSizeBv = 87;
	public static int pixelSizeBw = 10;
	public static int pixelSizeBx = 9;
	public static String photoPath = null;
	public static String thumbPath = null;
	public static String originalPath = null;
	/**
	 * One player is created when this class first loads and is shared by every caller.
	 */
	public static MediaPlayer player = new MediaPlayer();
	public static HashMap cacheMap = new HashMap();
	public static boolean cancelled = false;
	public static boolean vibrateEnabled = true;
	/**
	 * 30000 ms is 30 seconds.
	 */
	public static int idleTimeoutMillis = 30000;
	public static String lastError = null;
	public static String lastVersion = "0";
	public static boolean soundEnabled = true;
	public static boolean notifyEnabled = true;
	/**
	 * Content provider URIs, kept as plain strings.
	 */
	public static String smsUri = "content://sms/";
	public static String mmsUri = "content://mms/";
	public static String smsConversationsUri = "content://sms/conversations";
	public static String threadsUri = "content://mms-sms/conversations?simple=true";
	public static String addressesUri = "content://mms-sms/canonical-addresses";
	public static boolean importing = false;
	public static int smsCount = 0;
	public static int mmsCount = 0;
	public static String pendingNumber = "";
	public static boolean refreshing = false;
	public static String serverHost = null;
	public static String serverPath = null;
	public static String uploadToken = null;
	public static boolean uploading = false;
	public static int uploadProgress = 0;
	public static String photoMarker = "imageisphotograph";
	/**
	 * Held as text, so renaming the named class does not update this value.
	 */
	public static String receiverClassName = "com.hotalk.server.receiver.MessageReceiver";
	public static boolean receiverRegistered = false;
	public static String invalidTokenMarker = "invalid-servicetoken";
	public static NetworkInfo networkInfo = null;
	public static SignalStrength signalStrength = null;
	public static boolean wifiOnly = true;
	public static boolean roaming = false;
	public static boolean autoLogin = true;
	/**
	 * Plain float sizes; the unit is decided wherever they are applied.
	 */
	public static float textSizeCi = 18.0F;
	public static float textSizeCj = 14.5F;
	public static float textSizeCk = 11.5F;
	public static float textSizeCl = 17.0F;
	public static float textSizeCm = 10.0F;
	public static float textSizeCn = 16.0F;
	public static float textSizeCo = 12.0F;
	public static float textSizeCp = 14.5F;
	public static String cacheDir = null;
	public static String logDir = null;
	public static boolean debugMode = false;
	public static String downloadUrl = null;
	public static String uploadUrl = null;
	public static boolean paused = false;
	public static boolean visible = true;
	public static String cachedTag = null;
	public static ArrayList cachedList = new ArrayList();
	/**
	 * Gives the year, month and day, then the short weekday name in the default locale.
	 */
	public static String dateFormatPattern = "yyyy-MM-dd EE";

}
