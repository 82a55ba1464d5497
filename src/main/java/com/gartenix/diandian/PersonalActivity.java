/*
 * Login screen that signs a user in with a phone number and password. It then loads the user's
 * details into Constants.user and remembers the phone number in the "auto_login" preferences. A
 * successful login response does not finish the screen; it triggers a second request, and only the
 * user-details response completes the sign-in.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.UserLoginResponse;
import com.gartenix.aafoundation.packet.UserSelectInfoResponse;
import com.gartenix.diandian.api.ApiRequests;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

	private EditText usernameInput;
	private EditText passwordInput;
	/**
	 * "auto_login" preferences, which hold the last phone number used under "name".
	 */
	private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal);

        prefs = getSharedPreferences("auto_login",MODE_PRIVATE);

        TextView headText = (TextView) findViewById(R.id.head_text);
        headText.setText("");

        ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.leftbutton);
        leftButton.setOnClickListener(this);

        ImageButton rightButton = (ImageButton) findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.finishicon);
        rightButton.setOnClickListener(this);

        findViewById(R.id.btn_to_register).setOnClickListener(this);
        findViewById(R.id.btn_forgetpas).setOnClickListener(this);

        usernameInput = (EditText) findViewById(R.id.username_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        String name = prefs.getString("name", null);
        // Fills in the saved phone number so the user only has to type the password.
        if (name!=null)usernameInput.setText(name);
    }

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.right_button:
			try {
				// The phone number is trimmed but the password is not, so a password made only of
				// spaces still passes this check and is sent as typed.
				if (usernameInput.getText().toString().trim().length() > 0 && passwordInput.getText().toString().length() > 0) {
					loadingDialog.show();
					// The "0" argument and this activity as callback go to ApiRequests.login; the
					// reply arrives in onSuccess.
					ApiRequests.login(usernameInput.getText().toString().trim(), passwordInput.getText().toString(), "0", this);
				} else {
					Toast.makeText(PersonalActivity.this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_to_register:
			intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_forgetpas:
			intent = new Intent();
			intent.setClass(this, ForgetPassActivity.class);
			startActivity(intent);
			break;
			case R.id.left_button:
				onBackPressed();
				break;

		default:
			break;
		}
	}

	@Override
	public final void onSuccess(Object response) {
		super.onSuccess(response);
		if (response instanceof UserLoginResponse) {
			UserLoginResponse loginResponse = (UserLoginResponse) response;
			// Status "0" means the login succeeded. The user's details are fetched next, and that
			// answer comes back through onSuccess as a UserSelectInfoResponse.
			if (loginResponse.getStatus().equalsIgnoreCase("0")) {
				try {
					ApiRequests.getUserDetails(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, loginResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		} else if (response instanceof UserSelectInfoResponse) {
			UserSelectInfoResponse infoResponse = (UserSelectInfoResponse) response;
			if (infoResponse.getStatus().equalsIgnoreCase("0")) {
				Constants.user = infoResponse.getUser();
				// A caller that sets a "book" extra gets control back when this screen finishes;
				// otherwise the personal center is opened first.
				if(getIntent().getStringExtra("book")==null){
					Intent intent = new Intent();
					intent.setClass(this, PersonalCenterActivity.class);
					startActivity(intent);
				}
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("name", usernameInput.getText().toString().trim());
				// Only the name is kept; any saved "pass" entry is removed.
				editor.remove("pass");
				editor.commit();
				// Finishes after success, so pressing back from the personal center does not
				// return to this login screen.
				finish();
			} else {
				Toast.makeText(this, infoResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
