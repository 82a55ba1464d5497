/*
 * Binds a VIP card number entered by the user: onClick rejects empty input and otherwise sends it
 * through ApiRequests.bindCard with the loading dialog shown. On a binding reply with status "0",
 * onSuccess stores the number on the shared Constants.user and closes the screen; any other status
 * shows the reply's message.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.UserBindingCardResponse;
import com.gartenix.diandian.api.ApiRequests;

public class BindingVipActivity extends BaseActivity implements OnClickListener {

	private EditText cardNumberInput;
	
	@Override
	public final void onSuccess (Object responseParser) {
		super.onSuccess(responseParser);
		
		// Any other reply type gets only the base handling from super.onSuccess.
		if (responseParser instanceof UserBindingCardResponse) {
			UserBindingCardResponse response = (UserBindingCardResponse) responseParser;
			if (response.getStatus().equalsIgnoreCase("0")) {
				// The number is read and trimmed from the input again at reply time, so
				// Constants.user gets whatever the field holds then.
				Constants.user.setCard_number(cardNumberInput.getText().toString().trim());
				Toast.makeText(this, "会员卡绑定成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			BindingVipActivity.this.onBackPressed();
			break;
		case R.id.right:
			String cardNo = cardNumberInput.getText().toString().trim();
			// The check runs on the trimmed text, so input made only of spaces is rejected as
			// empty.
			if (TextUtils.isEmpty(cardNo)) {
				Toast.makeText(this, "会员卡号号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				try {
					loadingDialog.show();
					// Sends the same trimmed value that passed the check above.
					ApiRequests.bindCard(cardNumberInput.getText().toString().trim(), "", this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_binding_vip);
		
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("绑定VIP");
		
		ImageButton leftButton = (ImageButton) findViewById(R.id.left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.back_btn);
		leftButton.setOnClickListener(this);
		
		ImageButton rightButton = (ImageButton) findViewById(R.id.right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.folder_mail_off);
		rightButton.setOnClickListener(this);
		
		cardNumberInput = (EditText) findViewById(R.id.card_number);
	}
}
