/*
 * Shows the booking-complete screen, with back, home and share buttons in the title bar and two
 * buttons that lead to booking another ticket or to the order list. onCreate configures
 * mController with share text, an image, the SSO handler and the WX platforms. openShare and
 * onActivityResult both depend on that setup having run first.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartenix.aafoundation.packet.ComomnUtil;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;

public class BookCompleteActivity extends BaseActivity implements OnClickListener{

	private UMSocialService mController;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** Hand the Sina SSO authorization result to its handler */
		UMSsoHandler ssoHandler = mController.getConfig().getSinaSsoHandler();
		// Only the result for request code 64132 goes to the sign-on handler; other results reach
		// no further than the superclass.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButtonCenter:
			onBackPressed();
			break;
		case R.id.ib_home:
			Intent in = new Intent();
			// Home opens MainActivity without finishing this screen.
			in.setClass(this, MainActivity.class);
			startActivity(in);
			break;

		case R.id.ib_share:
			mController.openShare(this, false);
			break;
			
		case R.id.bookticket1:
			Intent intent = new Intent();
			intent.setClass(this, BookticketActivity.class);
			startActivity(intent);
			// This screen is finished, so going back from the booking screen does not return here.
			finish();
			break;
			
		case R.id.bookticket2:
			Intent intent1 = new Intent();
			intent1.setClass(BookCompleteActivity.this, MyOrderActivity.class);
			startActivity(intent1);
			// After MyOrderActivity is started, ComomnUtil.finishActivity is given this activity
			// and the shared activityStack.
			ComomnUtil.finishActivity(this, activityStack);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookcomplete);
		((TextView) findViewById(R.id.tv_title)).setText("预订完成");
		ImageButton share = (ImageButton) findViewById(R.id.ib_share);
		share.setVisibility(View.VISIBLE);
		share.setBackgroundResource(R.drawable.share_selector);
		share.setOnClickListener(this);
		ImageButton btn = (ImageButton) findViewById(R.id.ImageButtonCenter);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.back_btn_selector);
		btn.setOnClickListener(this);
		ImageButton home = (ImageButton) findViewById(R.id.ib_home);
		home.setVisibility(android.view.View.VISIBLE);
		home.setBackgroundResource(R.drawable.home_selector);
		home.setOnClickListener(this);
		findViewById(R.id.bookticket1).setOnClickListener(this);
		findViewById(R.id.bookticket2).setOnClickListener(this);
	
		// The share service is obtained under the "Weixin" descriptor with a social request type;
		// its config holds the sign-on handler that onActivityResult reads back.
		mController = UMServiceFactory.getUMSocialService("Weixin",
				RequestType.SOCIAL);
		mController.getConfig().setSinaSsoHandler(new SinaSsoHandler());
		// The cast assumes the drawable resource is a bitmap drawable, whose bitmap becomes the
		// share image.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.umeng_socialize_wechat);
		String title = getResources().getString(R.string.share_context);
		mController.setShareContent(title);
		mController.setShareMedia(new UMImage(this, bitmapDrawable.getBitmap()));
		UMWXHandler.WX_APPID = "YOUR_WX_APP_ID";
		// The WX platform is registered once plainly and then again with a handler set to post to
		// circle, so both targets are offered.
		mController.getConfig().supportWXPlatform(this);
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = UMServiceFactory.getUMWXHandler(this).setToCircle(true);
		mController.getConfig().supportWXPlatform(this, wxCircleHandler);
	}
}
