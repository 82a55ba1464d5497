/*
 * First registration step: reads a phone number, checks its shape and sends a registration request
 * with type "1" and the phone as the user's name. On status "0" it opens VerificationActivity with
 * the trimmed phone as the "telephone" extra and finishes. A failure dismisses the dialog, calls
 * initSession at most once per button press and shows a toast.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserRegisterResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements OnClickListener {

	private EditText phoneInput;
	/**
	 * Set on each press of the next button and cleared after onFailure calls initSession. If
	 * initSession reports its own failure through this callback, no further initSession call
	 * follows.
	 */
	private boolean sendPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("快速注册");

		ImageButton leftBtn = (ImageButton) findViewById(R.id.left_btn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.back);
		leftBtn.setOnClickListener(this);

		ImageButton rightBtn = (ImageButton) findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.next_step);
		rightBtn.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.et_phone);

		sendPending = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			onBackPressed();
			break;
		case R.id.right_btn:
			sendPending = true;
			String phone = phoneInput.getText().toString().trim();
			if (phone.length() > 0) {
				// Empty input and badly shaped input get different toasts; only a number that
				// passes both checks reaches the server.
				if (isValidPhone(phone)) {
					try {
						loadingDialog.show();
						User u = new User();
						u.setName(phone);
						ApiRequests.registerUser("1",null,u, this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "对不起,请输入合法的手机号",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	private static boolean isValidPhone(String phone) {
		boolean isValid = false;
		try {
			// The whole string must be a listed two- or three-digit prefix followed by exactly
			// eight digits. For example, "13812345678" matches: "13" and "8" fill the first group,
			// then "12345678". Numbers starting "154" or "184", and any 10- or 12-digit input,
			// fail.
			String expression = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,1,2,3,5-9]))\\d{8}$";
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(phone);
			if (matcher.matches()) {
				isValid = true;
			}
		} catch (Exception e) {
		}
		return isValid;
	}

	@Override
	public final void onSuccess(Object object) {
		super.onSuccess(object);
		if (object instanceof UserRegisterResponse) {
			UserRegisterResponse rsp = (UserRegisterResponse) object;
			if (rsp.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "短信验证码发送成功", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				// The phone is read from the field again when the response arrives, so it is
				// whatever the field holds at that moment.
				i.putExtra("telephone", phoneInput.getText().toString().trim());
				i.setClass(this, VerificationActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(this, rsp.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFailure(String responseString) {
		try {
			loadingDialog.dismiss();
			// The flag is cleared after the call, so later failures from the same press skip
			// initSession and only show the toast.
			if (sendPending) {
				ApiRequests.initSession(this, this);
				sendPending = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "网络数据错误", Toast.LENGTH_SHORT).show();
	}

}
