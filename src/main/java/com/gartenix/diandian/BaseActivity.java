package com.gartenix.diandian;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.SessionResponse;
import com.gartenix.diandian.api.ApiRequests;
import com.gartenix.diandian.api.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Common base: shows and hides the loading dialog and re-requests a session whenever none is held.
 */
public abstract class BaseActivity extends FragmentActivity implements ResponseCallback {

	/**
	 * Shared by every activity in the process; each instance is appended in onCreate.
	 */
	protected static ArrayList	activityStack;
	
	static {
		if (activityStack == null)
			activityStack = new ArrayList();
	}
	
	protected Dialog		loadingDialog;
	protected boolean		reloginPending;

	@Override
	public void onSuccess (Object responseParser) {
		// loadingDialog is created in onCreate, so these callbacks depend on onCreate having run.
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
		
		if (responseParser instanceof SessionResponse) {
			SessionResponse response = (SessionResponse) responseParser;
			Constants.SESSION_ID = response.getS();
		}
		
		// If no session id is held, a new session is requested once and its reply comes back
		// through this same method.
		if (Constants.SESSION_ID == null && reloginPending) {
			// Get Session Failure
			try {
				reloginPending = false;
				ApiRequests.initSession(this, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure (String error) {
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
		
		// Retries at most once per activity instance, because reloginPending is set in onCreate
		// and cleared here or in onSuccess.
		if (Constants.SESSION_ID == null && reloginPending) {
			try {
				reloginPending = false;
				ApiRequests.initSession(this, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		reloginPending = true;
		
		if (loadingDialog == null)
			loadingDialog = ComomnUtil.createLoadingDialog(this, "处理中,请稍候……");

		activityStack.add(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
