/*
 * Shows swipeable guide pages held in MyScrollLayout and adds a start button built in code. It
 * keeps one indicator image per page in step with the current page. onCreate builds the button,
 * collects the indicator views, marks page 0, registers this activity as the page listener and
 * asks ApiRequests.initSession to start a session. onPageSelected moves the disabled state from
 * the old indicator to the new one, and onDestroy recycles each page's background bitmap.
 */
package com.gartenix.diandian;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gartenix.diandian.api.ApiRequests;
import com.gartenix.diandian.view.MyScrollLayout;
import com.gartenix.diandian.view.OnPageChangeListener;

public class GuideActivity extends BaseActivity implements OnPageChangeListener {

	MyScrollLayout scrollLayout;
	LinearLayout indicatorLayout;

	RelativeLayout readyLayout;

	private ImageView[] indicators;
	private int pageCount;
	private int currentPage;
	private RelativeLayout buttonContainer;
	private Button startButton;

	/**
	 * Created with the field, before onCreate runs, and holds a reference to this activity.
	 */
	private android.view.View.OnClickListener startClickListener = new GuideClickListener(this);

	@Override
	public final void onPageSelected(int position) {
		// Out-of-range positions and repeats of the current page return early, so position never
		// indexes past pageCount - 1. With 4 pages, for example, position 4 returns at once.
		if (position < 0 || position > pageCount - 1 || currentPage == position) {
			return;
		}
		// A disabled indicator marks the current page, so the old one is enabled again before the
		// new one is disabled.
		indicators[currentPage].setEnabled(true);
		indicators[position].setEnabled(false);
		currentPage = position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		scrollLayout = (MyScrollLayout) findViewById(R.id.scroll_layout);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
		readyLayout = (RelativeLayout) findViewById(R.id.tab_ready);
		buttonContainer = (RelativeLayout) findViewById(R.id.start_button_panel);
		startButton = new Button(this);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom margin is a fifth of the screen height; a display 1920 pixels high puts the
		// button 384 pixels above the bottom edge.
		params.bottomMargin = outMetrics.heightPixels / 5;
		startButton.setText("开始体验");
		startButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		startButton.setTextColor(getResources().getColor(R.color.bg_transparent));
		startButton.setBackgroundResource(R.drawable.custom_btn);
		startButton.setGravity(Gravity.CENTER_VERTICAL);
		startButton.setId(R.id.guide_loading);
		buttonContainer.addView(startButton, params);
		startButton.setOnClickListener(startClickListener);
		// Indicators are taken by index from indicatorLayout, one per page, so that layout needs
		// an ImageView child for every page in scrollLayout.
		pageCount = scrollLayout.getChildCount();
		indicators = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setTag(i);
		}
		currentPage = 0;
		// Page 0 starts selected, matching currentPage.
		indicators[currentPage].setEnabled(false);
		scrollLayout.setOnPageChangeListener(this);

		try {
			// This activity is passed in both arguments; an exception is only printed and the
			// guide still shows.
			ApiRequests.initSession(this, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		int childSum = scrollLayout.getChildCount();
		for (int i = 0; i < childSum; i++) {

			// Each page background is cast to BitmapDrawable, and its bitmap is recycled so its
			// memory is freed without waiting for the views to be collected.
			BitmapDrawable drawable = (BitmapDrawable) scrollLayout.getChildAt(i).getBackground();
			Bitmap bitmap = drawable.getBitmap();
			if (bitmap != null) {
				Log.i("GARTENIX", "recycle the background bitmap");
				bitmap.recycle();
			}

		}

	}

}
