/*
 * Reports a verification-code request for VerificationActivity. Both paths first dismiss the
 * loading dialog if it is showing. On success a status of "0" shows a fixed success toast, and any
 * other status shows the response's getD() text. On failure the given message is shown.
 */
package com.gartenix.diandian;

import android.widget.Toast;

import com.gartenix.aafoundation.packet.UserRegisterResponse;
import com.gartenix.diandian.api.ResponseCallback;

final class VerificationResponseCallback implements ResponseCallback {
	final VerificationActivity activity;

	VerificationResponseCallback(VerificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		// obj must be a UserRegisterResponse, or this cast throws.
		UserRegisterResponse response = (UserRegisterResponse) obj;
		if (response.getStatus().equalsIgnoreCase("0")) {
			Toast.makeText(activity, "短信验证码发送成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, response.getD(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public final void onFailure(String message) {
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
