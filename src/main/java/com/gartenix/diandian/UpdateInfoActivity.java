/*
 * Lets the signed-in user edit their profile and save it to the server. onCreate fills the inputs
 * and the sex toggles from the global Constants.user. The toggles and the school picker change
 * only the local sex and schoolId fields until save. The confirm button checks the inputs, copies
 * them into Constants.user and sends it with ApiRequests.updateUser. onSuccess then asks for fresh
 * user details and, once they arrive, replaces Constants.user with them and closes the screen.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.UserSelectInfoResponse;
import com.gartenix.aafoundation.packet.UserUpdateInfoResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText realNameInput;
	private EditText qqInput;
	private EditText emailInput;
	private EditText schoolInput;
	private EditText wechatInput;
	private EditText mobileShortInput;

	/**
	 * The user's own school id, until onActivityResult sets the one picked in the school picker.
	 */
	private String schoolId;
	/** The sex shown by the toggles; written to Constants.user on save. */
	private String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updateprofile);

		TextView title = (TextView) findViewById(R.id.core_text);
		title.setText("修改个人资料");

		ImageButton backBtn = (ImageButton) findViewById(R.id.backbutton);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.left);
		backBtn.setOnClickListener(this);

		ImageButton confirmBtn = (ImageButton) findViewById(R.id.completebutton);
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setBackgroundResource(R.drawable.updateinfo_selector);
		confirmBtn.setOnClickListener(this);

		RelativeLayout manBtn = (RelativeLayout) findViewById(R.id.manBtn);
		RelativeLayout womanBtn = (RelativeLayout) findViewById(R.id.womanBtn);
		manBtn.setOnClickListener(this);
		womanBtn.setOnClickListener(this);

		ImageButton homeBtn = (ImageButton) findViewById(R.id.homebutton);
		homeBtn.setVisibility(View.VISIBLE);
		homeBtn.setBackgroundResource(R.drawable.home_selector);
		homeBtn.setOnClickListener(this);

		realNameInput = (EditText) findViewById(R.id.realNameInput);
		qqInput = (EditText) findViewById(R.id.qqInput);
		emailInput = (EditText) findViewById(R.id.emailInput);
		schoolInput = (EditText) findViewById(R.id.schoolInput);
		schoolInput.setOnClickListener(this);
		wechatInput = (EditText) findViewById(R.id.wechatInput);
		mobileShortInput = (EditText) findViewById(R.id.mobileShortInput);

		// With no global user the inputs stay blank and schoolId and sex stay null.
		if (Constants.user != null) {

			if (Constants.user.getReal_name() != null)
				realNameInput.setText(Constants.user.getReal_name());
			if (Constants.user.getQq() != null)
				qqInput.setText(Constants.user.getQq());
			if (Constants.user.getEmail() != null)
				emailInput.setText(Constants.user.getEmail());
			if (Constants.user.getSchool_name() != null)
				schoolInput.setText(Constants.user.getSchool_name());
			schoolId = Constants.user.getSchool_id();
			sex = Constants.user.getSex();
			if (Constants.user.getWechat() != null)
				wechatInput.setText(Constants.user.getWechat());
			if (Constants.user.getMobile_short() != null)
				mobileShortInput.setText(Constants.user.getMobile_short());

			// Sex "1" marks the man toggle and "2" the woman toggle; any other value leaves both
			// as the layout draws them.
			if (Constants.user.getSex() != null) {
				if (Constants.user.getSex().equalsIgnoreCase("1")) {
					manBtn.setBackgroundResource(R.drawable.select1);
					manBtn.getChildAt(0).setBackgroundResource(
							R.drawable.man_sel);
					womanBtn.setBackgroundResource(R.drawable.select2);
					womanBtn.getChildAt(0).setBackgroundResource(
							R.drawable.woman_nosel);
				} else if (Constants.user.getSex().equalsIgnoreCase("2")) {
					womanBtn.setBackgroundResource(R.drawable.select1);
					womanBtn.getChildAt(0).setBackgroundResource(
							R.drawable.woman_sel);
					manBtn.setBackgroundResource(R.drawable.select2);
					manBtn.getChildAt(0).setBackgroundResource(
							R.drawable.man_nosel);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backbutton:
			this.onBackPressed();
			break;
		case R.id.completebutton:
			try {
				// The checks run in order, and each failure shows a toast and breaks out of the
				// switch before anything is sent.
				if (TextUtils.isEmpty(realNameInput.getText().toString().trim())) {
					Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (emailInput.getText().toString().trim().length() != 0) {
					String emailContent = emailInput.getText().toString()
							.trim();
					Pattern regex = Pattern
							.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
					Matcher matcher = regex.matcher(emailContent);
					if (!matcher.matches()) {
						Toast.makeText(this, "邮箱格式不合法", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
				// An empty name was already rejected above, so here the trimmed name must in
				// effect be 2 to 15 characters long: "Li" passes, while "L" gets the length toast.
				if (realNameInput.getText().toString().trim().length() == 0
						|| (realNameInput.getText().toString().trim().length() >= 2 && realNameInput
								.getText().toString().trim().length() <= 15)) {
					// The short number may be blank; otherwise it must be 4 to 6 digits once
					// trimmed, as it is saved.
					if (mobileShortInput.getText().toString().trim().length() == 0
							|| isShortCodeValid(mobileShortInput.getText()
									.toString().trim())) {
						loadingDialog.show();
						// All fields are written into the global user before the request, so
						// Constants.user keeps the edits even if the server then refuses them.
						Constants.user.setReal_name(realNameInput.getText()
								.toString().trim());
						Constants.user.setQq(qqInput.getText().toString()
								.trim());
						Constants.user.setEmail(emailInput.getText().toString()
								.trim());
						Constants.user.setSchool_name(schoolInput.getText()
								.toString().trim());
						Constants.user.setSchool_id(schoolId);
						Constants.user.setSex(sex);
						Constants.user.setWechat(wechatInput.getText()
								.toString().trim());
						Constants.user.setMobile_short(mobileShortInput
								.getText().toString().trim());
						// Request type "0" goes without a code, and this activity is the callback;
						// onSuccess handles the answer as a UserUpdateInfoResponse.
						ApiRequests.updateUser("0", Constants.user, null, this);
					} else
						Toast.makeText(this, "短号必须为4-6位", Toast.LENGTH_SHORT)
								.show();
				} else
					Toast.makeText(this, "姓名长度必须在2~15位之间", Toast.LENGTH_SHORT)
							.show();
			} catch (Exception e) {
				// An exception from the checks or the request is only printed, and the user gets
				// no message.
				e.printStackTrace();
			}
			break;
		case R.id.manBtn:
			v.setBackgroundResource(R.drawable.select1);
			((RelativeLayout) v).getChildAt(0).setBackgroundResource(
					R.drawable.man_sel);
			findViewById(R.id.womanBtn)
					.setBackgroundResource(R.drawable.select2);
			((RelativeLayout) findViewById(R.id.womanBtn)).getChildAt(0)
					.setBackgroundResource(R.drawable.woman_nosel);
			// Sex reaches the global user only on save.
			sex = "1";
			break;
		// Mirrors the man case: marks the woman toggle selected, marks the man toggle unselected,
		// and sets sex to "2".
		case R.id.womanBtn:
			v.setBackgroundResource(R.drawable.select1);
			((RelativeLayout) v).getChildAt(0).setBackgroundResource(
					R.drawable.woman_sel);
			findViewById(R.id.manBtn)
					.setBackgroundResource(R.drawable.select2);
			((RelativeLayout) findViewById(R.id.manBtn)).getChildAt(0)
					.setBackgroundResource(R.drawable.man_nosel);
			sex = "2";
			break;
		case R.id.schoolInput:
			intent = new Intent(this, SchoolSelectActivity.class);
			// Request code 1 is what onActivityResult checks before it takes the picked school.
			startActivityForResult(intent, 1);
			break;
		case R.id.homebutton:
			intent = new Intent();
			intent.setClass(UpdateInfoActivity.this, MainActivity.class);
			startActivity(intent);
			// Opens MainActivity, then ends this screen through ComomnUtil.finishActivity with
			// activityStack.
			ComomnUtil.finishActivity(this, activityStack);
			break;
		}
	}

	/**
	 * Returns true only when the whole string is 4 to 6 ASCII digits: "1234" and "123456" pass,
	 * while "123" and "12a4" fail. A null code would throw inside the try and so also yields
	 * false.
	 */
	private static boolean isShortCodeValid(String code) {
		boolean isValid = false;
		try {
			String check = "\\d{4,6}";
			Pattern pattern = Pattern.compile(check);
			Matcher matcher = pattern.matcher(code);
			isValid = matcher.matches();
		} catch (Exception e) {
			isValid = false;
		}
		return isValid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's result carries "name" and "id" extras.
		if (resultCode == RESULT_OK) {
			// Only a RESULT_OK answer to request code 1 is taken, so cancelling the picker leaves
			// both the shown school and schoolId unchanged.
			if (requestCode == 1) {
				schoolInput.setText(data.getStringExtra("name"));
				schoolId = data.getStringExtra("id");
			}
		}
	}

	@Override
	public final void onSuccess(Object json) {
		super.onSuccess(json);
		// Two replies arrive here in turn: first the update result, then the user-details result
		// that a successful update asks for.
		if (json instanceof UserUpdateInfoResponse) {
			UserUpdateInfoResponse response = (UserUpdateInfoResponse) json;
			// Status "0" means the update was saved, and the profile is then reloaded from the
			// server. Any other status shows the server's getD text and keeps the screen open.
			if (response.getStatus().equalsIgnoreCase("0")) {
				try {
					ApiRequests.getUserDetails(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
		} else if (json instanceof UserSelectInfoResponse) {
			UserSelectInfoResponse response = (UserSelectInfoResponse) json;
			if (response.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show();
				// The server's user replaces the global one before the screen closes, so
				// Constants.user ends up holding the stored profile, not only the local edits.
				Constants.user = response.getUser();
				finish();
			} else
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
		}
	}
}
