/*
 * Shows a fixed page titled 如何成为VIP, and its one visible button, the left one, returns through
 * onBackPressed; other setup comes from BaseActivity.onCreate.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class BecomeHuiyuanActivity extends BaseActivity implements OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_become_huiyuan);
		
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("如何成为VIP");
		
		ImageButton leftButton = (ImageButton) findViewById(R.id.left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.back_btn);
		leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Only the left button has this listener, so no other id reaches the switch.
			BecomeHuiyuanActivity.this.onBackPressed();
			break;
		}
	}
}
