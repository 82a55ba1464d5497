/*
 * Checks the code for a new registration with the phone number passed in as the "telephone" extra.
 * It sends the trimmed code with ApiRequests.registerUser type "2". On success it opens
 * RegisterMoreActivity with the number and code. The resend button hides itself, shows the
 * countdown, and asks for a new code with type "1" and no code. onResume and onDestroy remove
 * queued countdownTask runs so the task is not queued twice or left running after the screen is
 * gone.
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

import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserRegisterResponse;
import com.gartenix.diandian.api.ApiRequests;

public class VerificationActivity extends BaseActivity implements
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
	Runnable countdownTask = new VerificationCountdownTask(this);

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
		title.setText("快速注册");

		ImageButton backBtn = (ImageButton) findViewById(R.id.backbutton);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.left);
		backBtn.setOnClickListener(this);

		ImageButton nextBtn = (ImageButton) findViewById(R.id.completebutton);
		nextBtn.setVisibility(View.VISIBLE);
		nextBtn.setBackgroundResource(R.drawable.next_selector);
		nextBtn.setOnClickListener(this);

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
				// A fresh User is built for each press, not taken from Constants.user, with only
				// the phone number as name and channel "3" set.
				User user = new User();
				user.setName(getIntent().getStringExtra("telephone"));
				user.setChannel("3");
				try {
					loadingDialog.show();
					ApiRequests.registerUser("2", codeInput.getText()
							.toString().trim(), user, this);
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
			// The resend user carries only the phone number as name; unlike the confirm case, no
			// channel is set.
			User user = new User();
			user.setName(getIntent().getStringExtra("telephone"));
			try {
				loadingDialog.show();
				// The resend reply goes to VerificationResponseCallback, which says whether the code
				// was sent.
				ApiRequests.registerUser("1", null, user,
						new VerificationResponseCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public final void onSuccess(Object json) {
		super.onSuccess(json);
		UserRegisterResponse response = (UserRegisterResponse) json;
		// On status "0" the code passed on is read again from the input when the reply arrives,
		// not kept from the request. Any other status shows getD and keeps the screen open.
		if (response.getStatus().equalsIgnoreCase("0")) {
			Toast.makeText(this, "验证码验证成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			// Passes the phone number and the trimmed code on under "telephone" and "code".
			intent.putExtra("telephone", getIntent().getStringExtra("telephone"));
			intent.putExtra("code", codeInput.getText().toString().trim());
			intent.setClass(this, RegisterMoreActivity.class);
			startActivity(intent);
			finish();
		} else
			Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
	}
}
