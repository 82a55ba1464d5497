// Stands in for the Umeng social SDK's UMWXHandler (com.umeng.socialize.controller), which no
// registry serves: the WeChat platform handler (friends or Moments) the app registers.
package com.umeng.socialize.controller;

public class UMWXHandler {

	public static String WX_APPID;

	boolean toCircle;

	public UMWXHandler setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
		return this;
	}
}
