/*
 * Shows one motorcade's details fetched from the server. onCreate builds the top bar and the image
 * loader options and sends the request; the reply arrives in onSuccess. onSuccess fills the text
 * views and builds one pager page and one indicator dot per image, keeping both lists in image
 * order, so index i in imageViews matches index i in dotViews. The pager is started through
 * handler only when at least one image exists, and onDestroy shuts down scheduledExecutor if it
 * was set.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Motorcade;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.MotorcadeDetailsResponse;
import com.gartenix.diandian.api.ApiRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One motorcade (MotorcadeDetails for the "id" extra): its text and its images in a pager with one
 * dot per image. Message 0 to handler sets the pager up and starts the auto-scroll.
 */
public class CheduiDetailsActivity extends BaseActivity implements View.OnClickListener {

	ViewPager imagePager;
	int currentIndex;
	ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
	Handler handler = new DetailsHandler(this);
	PagerAdapter pagerAdapter;
	ScheduledExecutorService scheduledExecutor;
	private LinearLayout dotContainer;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chedui_details);

		((TextView) findViewById(R.id.textview_top_bar_center)).setText("车队详情");
		ImageButton btn = (ImageButton) findViewById(R.id.back_button);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.back_button);
		btn.setOnClickListener(this);
		btn = (ImageButton) findViewById(R.id.home_button);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.home_button);
		btn.setOnClickListener(this);

		imagePager = (ViewPager) findViewById(R.id.chedui_image_pager);
		dotContainer = (LinearLayout) findViewById(R.id.chedui_dots_container);
		imageLoader = ImageLoader.getInstance();
		// The same placeholder image shows while loading, for an empty address and when loading
		// fails.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_iscrowd_icon)
				.showImageForEmptyUri(R.drawable.image_iscrowd_icon)
				.showImageOnFail(R.drawable.image_iscrowd_icon)
				.cacheInMemory()
				.cacheOnDisc()
				.build();

		loadingDialog.show();
		try {
			// The reply comes back later through onSuccess; an exception from sending the request
			// is only printed, so the screen keeps its initial texts.
			ApiRequests.getMotorcadeDetails(getIntent().getStringExtra("id"), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(Object response) {
		super.onSuccess(response);
		// Other reply types go only to BaseActivity's onSuccess.
		if (response instanceof MotorcadeDetailsResponse) {
			MotorcadeDetailsResponse result = (MotorcadeDetailsResponse) response;
			// Any status other than "0" shows the reply's message and leaves the details unfilled.
			if (!result.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, result.getD(), Toast.LENGTH_SHORT).show();
				return;
			}
			Motorcade motorcade = result.getMotorcade();
			((TextView) findViewById(R.id.textview_top_bar_center)).setText(motorcade.getName());
			((TextView) findViewById(R.id.chedui_name)).setText(motorcade.getName());
			((TextView) findViewById(R.id.chedui_between)).setText(motorcade.getBetween());
			((TextView) findViewById(R.id.chedui_contacts)).setText("联系人：" + motorcade.getContacts());
			((TextView) findViewById(R.id.chedui_mobile)).setText("电话：" + motorcade.getMobile()
					+ "  短号：" + motorcade.getMobile_short());
			((TextView) findViewById(R.id.chedui_description)).setText(motorcade.getDescription());

			// Each dot is 8x8 px with 5 px on either side.
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(8, 8);
			dotParams.setMargins(5, 0, 5, 0);
			ArrayList<Image> images = motorcade.getImages();
			for (int i = 0; i < images.size(); i++) {
				// No separator is added, so the path and filename are joined to the base exactly
				// as the server sends them.
				String url = "http://images.example/diandian" + images.get(i).getPath()
						+ images.get(i).getFilename();
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewPager.LayoutParams());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(url, imageView, displayOptions);
				// imageViews gets one page per image, in the order the server lists them.
				imageViews.add(imageView);

				ImageView dotView = new ImageView(this);
				// Only the first dot starts focused, matching the pager's first page.
				dotView.setBackgroundResource(i == 0 ? R.drawable.bg_indicator_focused
						: R.drawable.bg_indicator_unfocused);
				dotContainer.addView(dotView, dotParams);
				dotViews.add(dotView);
			}
			// AutoScrollTask divides by the number of images, so with none nothing starts.
			if (!imageViews.isEmpty()) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onClick(View component) {
		Intent intent;
		switch (component.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.home_button:
			intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			// Home opens MainActivity first, then hands this screen and activityStack to
			// ComomnUtil.finishActivity.
			ComomnUtil.finishActivity(this, activityStack);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// shutdownNow cancels tasks still queued and interrupts running ones, so none keeps
		// running after the activity is gone.
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdownNow();
		}
		super.onDestroy();
	}
}
