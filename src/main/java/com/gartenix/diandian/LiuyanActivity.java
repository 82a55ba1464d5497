/*
 * Sends a feedback form of name, content and phone number, together with the device location,
 * through ApiRequests.leaveMessage. onCreate wires the nav buttons, registers this activity as the
 * application's location callback and sets options on the application's LocationClient. onResume
 * starts that client only while Constants.bdLocation is unset, and onPause stops it. onLocation
 * stores a fix in Constants.bdLocation and stops the client. onClick checks the fields in order
 * and submits only once a location is known, and onSuccess hides the loading dialog and reports
 * the outcome of a LeaveMessageResponse.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Message;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.LeaveMessageResponse;
import com.gartenix.diandian.api.ApiRequests;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiuyanActivity extends BaseActivity implements android.view.View.OnClickListener, LocationCallback {
	private EditText		nameInput;
	private EditText		contentInput;
	private EditText		phoneInput;

	/**
	 * Taken from DianDianAplication, so the client belongs to the application; this screen
	 * replaces its options in onCreate.
	 */
	private LocationClient	locationClient;

	/**
	 * 描述：验证是否手机号码格式
	 */
	private static boolean isValidPhone(String phone) {
		boolean isValid = false;
		try {
			// This follows the same rule as above: 11 digits beginning with 13x, 14x, 17x, with 15x
			// where x is not 4, or with 18x where x is not 4. Null input throws inside the try
			// and gives false.
			String check = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,1,2,3,5-9]))\\d{8}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(phone);
			isValid = matcher.matches();

		} catch (Exception e) {

		}
		return isValid;
	}

	@Override
	public final void onLocation(BDLocation location) {
		// The fix goes into the static Constants.bdLocation, so it outlives this screen, and
		// onResume won't start the client again once it is set.
		Constants.bdLocation = location;

		locationClient.stop();

	}

	@Override
	public final void onSuccess(Object object) {
		// Dismissed before super.onSuccess and before the type check, so the dialog closes
		// whatever type of response arrives.
		loadingDialog.dismiss();
		super.onSuccess(object);
		// Any other response type leaves the screen without a message.
		if (object instanceof LeaveMessageResponse) {
			LeaveMessageResponse response = (LeaveMessageResponse) object;
			if (response.getStatus().equalsIgnoreCase("0")) {

				Toast.makeText(this, "留言提交成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "留言提交失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_back_btn:
			onBackPressed();

			break;
		case R.id.nav_next_btn:
			try {
				// Checks run in a fixed order and stop at the first failure, each with its own
				// toast: empty name, name length, empty content, empty phone, phone pattern, then
				// location. A one-character name with empty content, for example, reports only the
				// length error.
				if (nameInput.getText().toString().trim().length() == 0) {
					Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// Length counts the trimmed text, so "  Li " counts as 2 and passes.
					if (nameInput.getText().toString().trim().length() < 2
							|| nameInput.getText().toString().trim().length() > 15) {
						Toast.makeText(this, "姓名长度必须在2~15位之间", Toast.LENGTH_SHORT).show();
					} else {
						if (contentInput.getText().toString().trim().length() == 0) {
							Toast.makeText(this, "留言内容不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (phoneInput.getText().toString().trim().length() == 0) {
								Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
							} else {
								// The pattern sees the untrimmed text, so " 13812345678" with a
								// leading space passes the empty check but fails here.
								if (!isValidPhone(phoneInput.getText().toString())) {
									Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
								} else {
									// Without a fix the form isn't sent; the user must tap again
									// after onLocation has filled Constants.bdLocation.
									if (Constants.bdLocation == null) {
										Toast.makeText(this, "请稍候，正在获取位置信息……", Toast.LENGTH_SHORT).show();
									} else {

										Message message = new Message();
										message.setReal_name(nameInput.getText().toString().trim());
										// Content and mobile are sent untrimmed, unlike the name.
										message.setContent(contentInput.getText().toString());
										message.setMobile(phoneInput.getText().toString());
										message.setLatitude(String.valueOf(Constants.bdLocation.getLatitude()));
										message.setLongitude(String.valueOf(Constants.bdLocation.getLongitude()));
										message.setAddress(Constants.bdLocation.getAddrStr());
										loadingDialog.show();
										ApiRequests.leaveMessage(this, message);
									}
								}
							}

						}
					}
				}

			} catch (Exception e) {

			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_liuyan);
		TextView title = (TextView) findViewById(R.id.nav_title_text);
		title.setText("意见反馈");
		ImageButton back = (ImageButton) findViewById(R.id.nav_back_btn);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.arrow_back_btn_bg);
		back.setOnClickListener(this);
		ImageButton next = (ImageButton) findViewById(R.id.nav_next_btn);
		next.setVisibility(View.VISIBLE);
		next.setBackgroundResource(R.drawable.done_img_btn_bg);
		next.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.liuyan_name);
		contentInput = (EditText) findViewById(R.id.liuyan_content);
		phoneInput = (EditText) findViewById(R.id.liuyan_phone);
		locationClient = ((DianDianAplication) getApplication()).locationClient;

		((DianDianAplication) getApplication()).setLocationCallback(this);

		// These options are set on the shared client each time onCreate runs, before onResume can
		// start it.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// Requests a fix every 3000 ms until onLocation or onPause stops the client.
		option.setScanSpan(3000);
		option.setPriority(LocationClientOption.GpsFirst);// 设置gps优先
		option.setPoiNumber(10); // 最多返回POI个数
		option.disableCache(true);// 是否禁止缓存
		option.setPoiDistance(1000);
		locationClient.setLocOption(option);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constants.bdLocation == null) {
			// Starts only when no fix is stored yet; once a fix exists, returning to the screen
			// leaves the client stopped.
			locationClient.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the fixes while away; onResume starts them again if none arrived.
		locationClient.stop();
	}

}
