/*
 * Lets the user enter a phone number to bind. onClick checks the number and sends a user update
 * through ApiRequests while the loading dialog shows, and onSuccess handles the reply. A status of
 * "0" opens Verification3Activity with the number and closes this screen; any other status shows
 * the reply's message text.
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

import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.UserUpdateInfoResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingPhoneActivity extends BaseActivity implements OnClickListener {

	private EditText phoneInput;
	
	/**
	 * Accepts only 11 digits: a three-digit prefix from the listed 13x, 14x, 15x, 17x or 18x
	 * ranges, then eight more. Any exception gives false.
	 */
	private static boolean isValidPhone(String phone) {
		boolean isValid = false;
		try {
			// 13812345678 passes (138 plus eight digits). 15412345678 fails because 15[^4,\D]
			// takes any digit but 4 after 15, and 184 fails the 18 group the same way. A 10-digit
			// number fails the $ anchor.
			Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,1,2,3,5-9]))\\d{8}$"); // 正确号段
			Matcher matcher = pattern.matcher(phone);
			isValid = matcher.matches();

		} catch (Exception e) {
		}
		return isValid;
	}

	@Override
	public final void onSuccess (Object responseParser) {
		super.onSuccess(responseParser);
		UserUpdateInfoResponse response = (UserUpdateInfoResponse) responseParser;
		// The status string "0" counts as success; the number is read from the input again and
		// passed under the key telephone.
		if (response.getStatus().equalsIgnoreCase("0")) {
			Toast.makeText(this, "短信验证码发送成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("telephone", phoneInput.getText().toString().trim());
			intent.setClass(BindingPhoneActivity.this, Verification3Activity.class);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			BindingPhoneActivity.this.onBackPressed();
			break;
		case R.id.right:
			String phoneNumber = phoneInput.getText().toString().trim();
			// The empty check comes first, so blank input gets its own message instead of the
			// invalid-number one.
			if (phoneNumber.length() > 0) {
				if (isValidPhone(phoneNumber)) {
					try {
						// Shown before the request; BaseActivity's onSuccess and onFailure dismiss
						// it when the reply arrives.
						loadingDialog.show();
						// The update is sent with action "1" and the trimmed number as the shared
						// user's name, which gets its own name back once the request is built.
						String name = Constants.user.getName();
						Constants.user.setName(phoneNumber);
						ApiRequests.updateUser("1", Constants.user, null, this);
						Constants.user.setName(name);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "对不起,请输入合法的手机号", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_binding_phone);
		
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("绑定手机");
		
		ImageButton leftButton = (ImageButton) findViewById(R.id.left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.back_btn);
		leftButton.setOnClickListener(this);
		
		ImageButton rightButton = (ImageButton) findViewById(R.id.right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.folder_mail_off);
		rightButton.setOnClickListener(this);
		
		// Both onClick and onSuccess read phoneInput, so it has to be found here before any click.
		phoneInput = (EditText) findViewById(R.id.input);
	}
}
