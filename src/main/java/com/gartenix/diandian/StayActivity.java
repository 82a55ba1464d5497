/*
 * Shows the shared entertainment layout titled 住宿 with a visible back button, and a click on that
 * button returns through onBackPressed.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class StayActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entertainment);
		
		TextView name = (TextView) findViewById(R.id.tv_title);
		name.setText("住宿");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_selector);
		ibBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only ib_back gets a listener in onCreate, so any other id falls through the switch and
		// is ignored.
		switch(v.getId()){
		case R.id.ib_back:
			onBackPressed();
			break;
		}
		
	}
}
