/*
 * Personal center hub: each row opens another screen, and logout signs the user out through
 * ApiRequests.logout. The avatar and VIP label depend on whether Constants.user has a card number.
 * That field must already be set before this activity starts, as PersonalActivity does.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.UserLogoutResponse;
import com.gartenix.diandian.api.ApiRequests;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener{

	private TextView vipLabel;
	private ImageView avatarView;
	/**
	 * The same "auto_login" preferences that PersonalActivity writes; logout clears them.
	 */
	private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_center);
        prefs = getSharedPreferences("auto_login",MODE_PRIVATE);
        TextView headText = (TextView) findViewById(R.id.head_text);
        headText.setText("");

        ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.leftbutton);
        leftButton.setOnClickListener(this);

        findViewById(R.id.layout_my_orders).setOnClickListener(this);
        findViewById(R.id.layout_update_info).setOnClickListener(this);
        findViewById(R.id.layout_update_pass).setOnClickListener(this);
        findViewById(R.id.layout_bind_phone).setOnClickListener(this);
        findViewById(R.id.layout_personal_news).setOnClickListener(this);
        findViewById(R.id.layout_my_fav).setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.img_avatar);
        vipLabel = (TextView) findViewById(R.id.label_vip_card);
        findViewById(R.id.layout_bind_vip).setOnClickListener(this);
        findViewById(R.id.layout_apply_vip).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.left_button:
			onBackPressed();
			break;

		case R.id.layout_my_orders:
			intent = new Intent();
			intent.setClass(this, MyOrderActivity.class);
			startActivity(intent);
			break;

		case R.id.layout_update_info:
			intent = new Intent();
			intent.setClass(this, UpdateInfoActivity.class);
			startActivity(intent);
			break;

		case R.id.layout_update_pass:
			intent = new Intent();
			intent.setClass(this, UpdatePassActivity.class);
			startActivity(intent);
			break;

		case R.id.layout_bind_phone:
			intent = new Intent();
			intent.setClass(this, BindingPhoneActivity.class);
			startActivity(intent);
			break;

		case R.id.layout_personal_news:
			intent = new Intent();
			intent.putExtra("title", "");
			intent.putExtra("action", "1");
			intent.setClass(this, PersonalNews.class);
			startActivity(intent);
			break;
		case R.id.layout_my_fav:
			intent = new Intent();
			intent.setClass(this, MyFavouritesActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_bind_vip:
			// A non-empty card number opens BindingVipActivity2; a null or empty one opens
			// BindingVipActivity.
			if(Constants.user.getCard_number() != null && !Constants.user.getCard_number().equalsIgnoreCase("")){
				intent = new Intent();
				intent.setClass(this, BindingVipActivity2.class);
				startActivity(intent);
				break;
			}else{
				intent = new Intent();
				intent.setClass(this, BindingVipActivity.class);
				startActivity(intent);
				break;
			}

		case R.id.layout_apply_vip:
			intent = new Intent();
			intent.setClass(this, BecomeHuiyuanActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_logout:
			try {
				// The dialog comes from BaseActivity, and the logout reply arrives in onSuccess.
				loadingDialog.show();
				ApiRequests.logout(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
    
    @Override
	public final void onSuccess(Object response) {
		super.onSuccess(response);
		if(response instanceof UserLogoutResponse){
			UserLogoutResponse logoutResponse = (UserLogoutResponse)response;
			if (logoutResponse.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				// Clears every "auto_login" entry, including the saved phone number.
				// Constants.user is then set to null before finishing, so no onResume of this
				// screen runs after that.
				prefs.edit().clear().commit();
				Constants.user = null;
				this.finish();
			}else{
				Toast.makeText(this, logoutResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so binding a card elsewhere updates the avatar.
		// Constants.user must not be null here.
		if(Constants.user.getCard_number() != null && !Constants.user.getCard_number().equalsIgnoreCase("")){
			avatarView.setBackgroundResource(R.drawable.vip);
			vipLabel.setText("");
		}else{
			avatarView.setBackgroundResource(R.drawable.avatar);
			vipLabel.setText("");
		}
	}

}
