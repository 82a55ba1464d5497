/*
 * Lets the user change their password. The confirm button checks that the old, new and confirm
 * fields are not blank and that new and confirm match. It then sends the old and confirmed
 * passwords with ApiRequests.updatePassword. onSuccess closes the screen when the reply's status
 * is "0"; otherwise it shows the server's message.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.UserUpdatePasswordResponse;
import com.gartenix.diandian.api.ApiRequests;

public class UpdatePassActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText oldPassInput;
	private EditText newPassInput;
	private EditText confirmPassInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updatepass);

		TextView title = (TextView) findViewById(R.id.core_text);
		title.setText("修改密码");

		ImageButton backBtn = (ImageButton) findViewById(R.id.backbutton);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.left);
		backBtn.setOnClickListener(this);

		ImageButton confirmBtn = (ImageButton) findViewById(R.id.completebutton);
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setBackgroundResource(R.drawable.updateinfo_selector);
		confirmBtn.setOnClickListener(this);

		ImageButton homeBtn = (ImageButton) findViewById(R.id.homebutton);
		homeBtn.setVisibility(View.VISIBLE);
		homeBtn.setBackgroundResource(R.drawable.home_selector);
		homeBtn.setOnClickListener(this);

		oldPassInput = (EditText) findViewById(R.id.oldPassInput);
		newPassInput = (EditText) findViewById(R.id.newPassInput);
		confirmPassInput = (EditText) findViewById(R.id.confirmPassInput);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			this.onBackPressed();
			break;
		case R.id.completebutton:
			// The fields are checked in screen order and checking stops at the first blank one, so
			// at most one toast shows per press.
			if (isFieldEmpty(oldPassInput))
				Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
			else if (isFieldEmpty(newPassInput))
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			else if (isFieldEmpty(confirmPassInput))
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			else {
				// The comparison is exact and untrimmed, so "abc " and "abc" count as different
				// even though both pass the blank checks.
				if (!newPassInput
						.getText()
						.toString()
						.equals(
								confirmPassInput.getText().toString()))
					Toast.makeText(this, "请保证两次输入的密码一致",
							Toast.LENGTH_SHORT).show();
				else
					try {
						loadingDialog.show();
						// The confirmation text is sent as the new password; it equals
						// newPassInput here because of the check above.
						ApiRequests.updatePassword(oldPassInput.getText()
								.toString(), confirmPassInput.getText()
								.toString(), this);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			break;
		case R.id.homebutton:
			Intent intent = new Intent();
			intent.setClass(UpdatePassActivity.this, MainActivity.class);
			startActivity(intent);
			ComomnUtil.finishActivity(this, activityStack);
			break;
		}
	}

	/**
	 * Blank means empty once trimmed, so a field holding only spaces counts as empty.
	 */
	private static boolean isFieldEmpty(EditText editText) {
		return TextUtils.isEmpty(editText.getText().toString().trim());
	}

	@Override
	public final void onSuccess(Object json) {
		super.onSuccess(json);
		if (json instanceof UserUpdatePasswordResponse) {
			UserUpdatePasswordResponse response = (UserUpdatePasswordResponse) json;
			// Any status other than "0" shows the server's getD text and leaves the fields as
			// typed for another try.
			if (response.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "密码更新成功", Toast.LENGTH_SHORT).show();
				finish();
			} else
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
		}
	}
}
