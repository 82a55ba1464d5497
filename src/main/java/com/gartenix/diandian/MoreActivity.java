/*
 * Shows a screen of buttons that open other screens, open the dialer or check for a new app
 * version. The check shows loadingDialog and calls ApiRequests.fetchInitialData, as MainActivity
 * does. The JSONObject reply is handled in onSuccess, which either offers the update in a dialog
 * or reports that the app is current. onCreate registers updateListener and a download listener
 * with the update agent and turns its automatic popup off.
 */
package com.gartenix.diandian;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.diandian.api.ApiRequests;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * File names passed to ImagePagerActivity as the "urls" extra, which opens at position 0.
	 */
	private String[] imageUrls = { "a.jpg", "b.jpg", "c.jpg", "d.jpg" };
	/**
	 * Created when the fields are initialised and registered with the update agent in onCreate.
	 */
	UmengUpdateListener updateListener = new UpdateCheckListener(this);
  
	/*
	 * 获取当前版本号
	 * */
	private String getVersionName() {
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {

		}

		return version;
	}
	  
  
	
	@Override
	public final void onSuccess(Object response) {

		super.onSuccess(response);
		// Dismisses the loading dialog for any reply, before the type is checked.
		if(loadingDialog.isShowing())loadingDialog.dismiss();
		if (response instanceof JSONObject) {

			try {
				// Reads results[1] the same way MainActivity does. Any exception, including a null
				// version name reaching compareVersions, ends in the empty catch, so neither the
				// dialog nor the "already latest" toast appears.
				JSONObject versionInfo = (JSONObject) ((JSONObject) response)
						.getJSONArray("results").get(1);
				String currentVersion = getVersionName();
				String lastestVersion = versionInfo.getString("version");
				String force = versionInfo.getString("forcedUpdate");
				String url = versionInfo.getString("trackViewUrl");
				String fileName = url.substring(url.lastIndexOf("/") + 1,
						url.length());

				// The comparison is by number, so "1.10" counts as newer than "1.9". Unlike the
				// home screen, this dialog stays cancelable whatever the force flag is.
				if (MainActivity.compareVersions(lastestVersion, currentVersion) > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setTitle("新版本更新(V" + lastestVersion + ")");
					builder.setMessage(versionInfo.getString("description"));
					builder.setPositiveButton("马上更新",
							new SdCardDownloadClickListener(this, fileName, url));
					builder.setNegativeButton("以后再说",
							new ExitConfirmClickListener(this, force));

					builder.create().show();
				} else
					Toast.makeText(this, "已是最新版", Toast.LENGTH_SHORT).show();

			} catch (Exception e) {

			}
		    	
		}

	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);

		((TextView) findViewById(R.id.textview_top_bar_center)).setText("更多");

		findViewById(R.id.btn_more_ad).setOnClickListener(this);
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_laba).setOnClickListener(this);
		findViewById(R.id.btn_server).setOnClickListener(this);
		findViewById(R.id.btn_liuyan).setOnClickListener(this);
		findViewById(R.id.btn_dianhua).setOnClickListener(this);
		findViewById(R.id.home_gonggao_btn).setOnClickListener(this);
		
		UmengUpdateAgent.setUpdateListener(updateListener);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDownloadListener(new AppDownloadListener(this));
	}

	@Override
	public void onClick(View component) {
		Intent intent = null;
		switch (component.getId()) {

		case R.id.btn_more_ad:

			intent = new Intent();
			intent.putExtra("urls", this.imageUrls);
			intent.putExtra("position", 0);
			intent.setClass(this, ImagePagerActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_update: {
			// The dialog stays up until onSuccess dismisses it.
			loadingDialog.show();
			ApiRequests.fetchInitialData(this);
		}
			break;
		case R.id.btn_laba:
			intent = new Intent();

			intent.setClass(this, AboutDiandianActivity.class);
			startActivity(intent);

			break;

		case R.id.btn_server:
			intent = new Intent();

			intent.setClass(this, ServiceActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_liuyan:

			// With no user object, this opens PersonalActivity with a "book" extra instead of
			// LiuyanActivity.
			if (Constants.user == null) {
				intent = new Intent();
				intent.putExtra("book", "book");
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent();
				intent.setClass(this, LiuyanActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.btn_dianhua:
			intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in. The user still places
			// the call, and no call permission is needed.
			intent.setData(Uri.parse("tel:+8600000000000"));
			startActivity(intent);
			break;
		

		case R.id.home_gonggao_btn:
			// Closes this screen and returns to the one that started it.
			MoreActivity.this.finish();
			break;

		}
	}
	


}
