/*
 * Shows the current user's VIP card details, with real name, card number and mobile taken from the
 * shared Constants.user, plus a back button that calls onBackPressed; it sends no request.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartenix.aafoundation.packet.Constants;

public class BindingVipActivity2 extends BaseActivity implements OnClickListener {

	private TextView realNameView, cardNumberView, mobileView;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			BindingVipActivity2.this.onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_binding_vip_2);
		
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("我的VIP卡");
		
		ImageButton leftButton = (ImageButton) findViewById(R.id.left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.back_btn);
		leftButton.setOnClickListener(this);
		
		realNameView = (TextView) findViewById(R.id.real_name);
		cardNumberView = (TextView) findViewById(R.id.card_number);
		mobileView = (TextView) findViewById(R.id.mobile);
		
		// Read once here, so later changes to Constants.user are not shown; a null card number or
		// mobile appears as the text null after its prefix.
		realNameView.setText(Constants.user.getReal_name());
		cardNumberView.setText("VIP号:" + Constants.user.getCard_number());
		mobileView.setText("手机号:" + Constants.user.getMobile());
	}
}
