/*
 * Completes a forgotten-password request for the phone number passed in as the "telephone" extra.
 * It sends the trimmed code with ApiRequests.findPassword type "1" and, on success, opens
 * PersonalActivity. The resend button hides itself, shows the countdown, queues countdownTask on
 * handler a second later, and asks for a new code with type "0". onResume and onDestroy remove
 * queued runs so the task is not queued twice or left running after the screen is gone.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.UserFindPasswordResponse;
import com.gartenix.diandian.api.ApiRequests;

public class Verification2Activity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText codeInput;
	Button resendButton;
	TextView countdownView;

	Handler handler = new Handler();
	/**
	 * Starting value of the resend countdown; nothing in this class changes it.
	 */
	int countdownSeconds = 59;
	/**
	 * Built with this activity; it is queued on handler by the resend click and again by onResume
	 * while the countdown is visible.
	 */
	Runnable countdownTask = new Verification2CountdownTask(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Drops a run still queued from before the pause, and queues one only while the countdown
		// shows.
		handler.removeCallbacks(countdownTask);
		if (countdownView.getVisibility() == View.VISIBLE)
			handler.postDelayed(countdownTask, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued countdown run so it cannot fire for a destroyed screen.
		handler.removeCallbacks(countdownTask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_verification);

		TextView title = (TextView) findViewById(R.id.core_text);
		title.setText("忘记密码");

		ImageButton backBtn = (ImageButton) findViewById(R.id.backbutton);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.left);
		backBtn.setOnClickListener(this);

		ImageButton confirmBtn = (ImageButton) findViewById(R.id.completebutton);
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setBackgroundResource(R.drawable.updateinfo_selector);
		confirmBtn.setOnClickListener(this);

		countdownView = (TextView) findViewById(R.id.countdownText);
		resendButton = (Button) findViewById(R.id.resendButton);
		resendButton.setOnClickListener(this);

		TextView mobileInfo = (TextView) findViewById(R.id.mobileInfo);
		mobileInfo.setText("接收验证码的手机号为:"
				+ getIntent().getStringExtra("telephone"));

		codeInput = (EditText) findViewById(R.id.codeInput);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			this.onBackPressed();
			break;
		case R.id.completebutton:
			// A code that is blank after trimming shows a toast and nothing is sent.
			if (codeInput.getText().toString().trim().length() > 0) {
				try {
					loadingDialog.show();
					// Type "1" sends the code together with the phone number, and this activity is
					// the callback, so the answer comes to onSuccess.
					ApiRequests.findPassword("1", codeInput.getText().toString()
							.trim(), getIntent().getStringExtra("telephone"),
							this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			break;
		case R.id.resendButton:
			// Resend is hidden before the request so it cannot be pressed again at once, and the
			// first countdown run is queued for one second later.
			resendButton.setVisibility(View.GONE);
			countdownView.setVisibility(View.VISIBLE);
			handler.postDelayed(countdownTask, 1000);
			try {
				loadingDialog.show();
				// The resend has its own callback, Verification2ResponseCallback, so its response
				// never reaches onSuccess below.
				ApiRequests.findPassword("0", null, getIntent().getStringExtra(
						"telephone"), new Verification2ResponseCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public final void onSuccess(Object json) {
		super.onSuccess(json);
		UserFindPasswordResponse response = (UserFindPasswordResponse) json;
		// Status "0" means the code was accepted: the user is sent to PersonalActivity and this
		// screen closes. Any other status shows getD and keeps the screen for another try.
		if (response.getStatus().equalsIgnoreCase("0")) {
			Toast.makeText(this, "临时密码已下发到您的手机\n请查收!", Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent();
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			finish();
		} else
			Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
	}
}
