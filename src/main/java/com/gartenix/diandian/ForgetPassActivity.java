/*
 * Collects a phone number, checks it against a mobile-number pattern, and asks the server through
 * ApiRequests.findPassword to send an SMS code for password recovery. onCreate wires both nav
 * buttons to onClick and keeps the input field in telephoneInput. The next button validates the
 * trimmed number, shows the loading dialog and sends the request with this activity as the
 * callback. onSuccess then receives the response: status "0" opens Verification2Activity with the
 * number as the "telephone" extra and closes this screen, and any other status shows the
 * response's message.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.UserFindPasswordResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Set in onCreate and read by both onClick and onSuccess; onSuccess reads the field again when
	 * the reply arrives, so the extra carries whatever the field holds at that moment.
	 */
	private EditText telephoneInput;

	/**
	 * 描述：验证是否手机号码格式
	 */
	private static boolean isValidPhone(String phone) {
		// Matches 11 digits starting with 13x, 14x, 17x, with 15x where x is not 4, or with 18x
		// where x is not 4. For example 13812345678 passes and 15412345678 fails. A null phone
		// throws inside the try and yields false.
		boolean isValid = false;
		try {
			String check = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,1,2,3,5-9]))\\d{8}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(phone);
			isValid = matcher.matches();

		} catch (Exception e) {

		}
		return isValid;
	}

	@Override
	public final void onSuccess(Object object) {
		super.onSuccess(object);
		UserFindPasswordResponse response = (UserFindPasswordResponse) object;
		// The status is compared as text, and "0" is the only value treated as success.
		if (response.getStatus().equalsIgnoreCase
				("0")) {

			Toast.makeText(this, "短信验证码发送成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("telephone", telephoneInput.getText().toString()
					.trim());
			// The next screen gets the number under the "telephone" key; finish() then drops this
			// screen, so going back from there skips it.
			intent.setClass(this, Verification2Activity.class);
			startActivity(intent);
			finish();

		} else {
			Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_back_btn:
			onBackPressed();

			break;
		case R.id.nav_next_btn:
			String telephone = telephoneInput.getText().toString().trim();
			// An empty field is rejected before the pattern check, so each case gets its own
			// message.
			if (telephone.length() > 0) {
				if (isValidPhone(telephone)) {

					try {
						loadingDialog.show();
						// The first two arguments are passed as they stand; the reply comes back
						// through onSuccess on this activity.
						ApiRequests.findPassword("0", null,
								telephone, this);
					} catch (Exception e) {

						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "对不起,请输入合法的手机号", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pass);
		TextView title = (TextView) findViewById(R.id.nav_title_text);
		title.setText("忘记密码");
		ImageButton back = (ImageButton) findViewById(R.id.nav_back_btn);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.arrow_back_btn_bg);
		back.setOnClickListener(this);
		ImageButton next = (ImageButton) findViewById(R.id.nav_next_btn);
		next.setVisibility(View.VISIBLE);
		next.setBackgroundResource(R.drawable.done_img_btn_bg);
		next.setOnClickListener(this);
		telephoneInput = (EditText) findViewById(R.id.telephone_edittext);

	}

}
