// Stands in for the Umeng social SDK's UMServiceFactory (com.umeng.socialize.controller), which no
// registry serves: hands out the share service and WeChat handlers the app uses.
package com.umeng.socialize.controller;

import android.content.Context;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}

	public static UMWXHandler getUMWXHandler(Context context) {
		return new UMWXHandler();
	}
}
