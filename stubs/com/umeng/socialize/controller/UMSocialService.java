// Stands in for the Umeng social SDK's UMSocialService (com.umeng.socialize.controller), which no
// registry serves. Nothing is posted anywhere: openShare logs what would be shared (content,
// whether an image is attached, the platforms registered) under the tag "UMSocialService".
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class UMSocialService {

	private final String descriptor;
	private final Config config = new Config();
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/** The platforms and sign-on handlers registered with the service. */
	public static class Config {
		private UMSsoHandler sinaSsoHandler;
		final ArrayList<String> platforms = new ArrayList<String>();

		public UMSsoHandler getSinaSsoHandler() {
			return sinaSsoHandler;
		}

		public void setSinaSsoHandler(UMSsoHandler handler) {
			sinaSsoHandler = handler;
			platforms.add("sina");
		}

		public void supportWXPlatform(Context context) {
			platforms.add("weixin");
		}

		public void supportWXPlatform(Context context, UMWXHandler handler) {
			platforms.add(handler.toCircle ? "weixin_circle" : "weixin");
		}
	}

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Log.i("UMSocialService", descriptor + " share: " + shareContent + ", image: "
				+ (shareMedia != null) + ", platforms: " + config.platforms);
	}
}
