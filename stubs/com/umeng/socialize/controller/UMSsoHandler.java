// Stands in for the Umeng social SDK's UMSsoHandler (com.umeng.socialize.controller), which no
// registry serves: the single-sign-on handler the app hands authorization results to. The
// stand-in authorizes nothing.
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
