/*
 * Shows one order's details and lets the user favorite its line or cancel the order. onCreate
 * requests the details for the "id" extra. The response arrives in onSuccess, which tells the
 * three response types apart and fills the views from the first order detail. Favoriting needs
 * that detail and a logged-in user, and a successful cancel returns the order id to the caller and
 * closes the screen.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Favorites;
import com.gartenix.aafoundation.model.Orderdetails;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.FavoritesResponse;
import com.gartenix.aafoundation.packet.OrderCancelResponse;
import com.gartenix.aafoundation.packet.OrderDetailsResponse;
import com.gartenix.diandian.api.ApiRequests;

public class BookDetailsActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Null until a details response with status "0" arrives; the favorite button checks it.
	 */
	private Orderdetails orderDetails;
	private TextView titleView;
	private TextView orderNumberView;
	private TextView dateView;
	private TextView startTimeView;
	private TextView lineNameView;
	private TextView stopUpView;
	private TextView motorcadeView;
	private TextView plateView;
	private TextView totalView;
	private ScrollView contentView;

	@Override
	public final void onSuccess(Object obj) {

		super.onSuccess(obj);
		if (obj instanceof OrderDetailsResponse) {
			
			OrderDetailsResponse response = (OrderDetailsResponse) obj;
			if (response.getStatus().equalsIgnoreCase("0")) {
				
				// The content becomes visible here, once a status-0 detail response has arrived.
				contentView.setVisibility(View.VISIBLE);
				// Only the first entry of the order's detail list is shown.
				orderDetails = response.getOrder().getOrderdetails().get(0);
				titleView.setText(orderDetails.getName());
				if (response.getOrder().getOrder_number() != null) {
					orderNumberView.setText(response.getOrder().getOrder_number());
				}
				if (orderDetails.getDate() != null) {
					dateView.setText(orderDetails.getDate());
				}
				
				if (orderDetails.getStart_time() != null) {
					// Drops the seconds by cutting at the last colon: "08:30:00" becomes "08:30".
					startTimeView.setText(orderDetails.getStart_time().substring(
							0, orderDetails.getStart_time().lastIndexOf(":")));
				}

				if (orderDetails.getLine().getName() != null) {
					lineNameView.setText(orderDetails.getLine().getName());
				}
				
				if (orderDetails.getStop_up_name() != null) {
					stopUpView.setText(orderDetails.getStop_up_name());
				}
				if (orderDetails.getMotorcade_name() != null) {
					motorcadeView.setText(orderDetails.getMotorcade_name());
				}

				// A missing or empty plate shows placeholder text in its place.
				if (orderDetails.getLicense_plate() != null
						&& !orderDetails.getLicense_plate().equalsIgnoreCase("")) {
					plateView.setText(orderDetails.getLicense_plate());
				} else {
					plateView.setText("车辆正在安排中……");
				}

				if (response.getOrder().getTotal() != null) {
					// The total is prefixed with the yuan sign.
					totalView.setText("￥" + response.getOrder().getTotal());
				}
			}

		} else if (obj instanceof FavoritesResponse) {
			FavoritesResponse response = (FavoritesResponse) obj;
			if (response.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT)
						.show();
			}

		} else if (obj instanceof OrderCancelResponse) {

			OrderCancelResponse response = (OrderCancelResponse) obj;
			if (response.getStatus().equalsIgnoreCase("0")) {

				Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Returns the order id this screen was opened with, so the caller can tell which
				// order was cancelled.
				intent.putExtra("orderId", getIntent().getStringExtra("id"));
				setResult(RESULT_OK, intent);
				finish();

			} else {
				Toast.makeText(this, response.getD(), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButtonCenter:
			onBackPressed();
			break;

		case R.id.ib_share:
			try {
				// Without a logged-in user or loaded details, the user is sent to PersonalActivity
				// with a "book" extra instead of submitting anything.
				if (Constants.user == null || orderDetails == null) {

					Intent intent = new Intent();
					intent.putExtra("book", "book");
					intent.setClass(BookDetailsActivity.this,
							PersonalActivity.class);
					startActivity(intent);

				} else {
					loadingDialog.show();
					// The favorite records the order detail's foreign id, the user id, type "1"
					// and the line name.
					Favorites favorite = new Favorites();
					favorite.setForeign_id(orderDetails.getForeign_id());
					favorite.setUser_id(Constants.user.getId());
					favorite.setType("1");
					favorite.setName(orderDetails.getLine().getName());
					ApiRequests.submitFavorite(favorite, "1", this);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;

		case R.id.ib_home:
			Intent intent1 = new Intent();
			intent1.setClass(this, MainActivity.class);
			startActivity(intent1);
			// Home opens MainActivity and then hands this activity and activityStack to
			// ComomnUtil.finishActivity.
			ComomnUtil.finishActivity(this, activityStack);
			break;
		case R.id.cancel:
			try {
				loadingDialog.show();
				// Cancels by the "id" extra; the result comes back to onSuccess as an
				// OrderCancelResponse.
				ApiRequests.cancelOrder(getIntent().getStringExtra("id"), this);
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookdetails);
		titleView = (TextView) findViewById(R.id.tv_title);

		ImageButton btn = (ImageButton) findViewById(R.id.ImageButtonCenter);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.back_btn_selector);
		btn.setOnClickListener(this);
		ImageButton home = (ImageButton) findViewById(R.id.ib_home);
		home.setVisibility(android.view.View.VISIBLE);
		home.setBackgroundResource(R.drawable.home_selector);
		home.setOnClickListener(this);
		ImageButton share = (ImageButton) findViewById(R.id.ib_share);
		share.setVisibility(View.VISIBLE);
		share.setBackgroundResource(R.drawable.collection_press_selector);
		share.setOnClickListener(this);

		orderNumberView = (TextView) findViewById(R.id.tv_order);
		dateView = (TextView) findViewById(R.id.booktime);
		startTimeView = (TextView) findViewById(R.id.busstart);
		lineNameView = (TextView) findViewById(R.id.busline);
		stopUpView = (TextView) findViewById(R.id.startplace);
		motorcadeView = (TextView) findViewById(R.id.busfleet);
		plateView = (TextView) findViewById(R.id.busnumber);
		totalView = (TextView) findViewById(R.id.tv_all);
		contentView = (ScrollView) findViewById(R.id.sv_bookdetails);
		View cancel = findViewById(R.id.cancel);
		// The cancel button is shown only for status "0" or "3". A missing status extra throws
		// here, so callers must always pass one.
		if (getIntent().getStringExtra("status").equalsIgnoreCase("0")||getIntent().getStringExtra("status").equalsIgnoreCase("3")) {
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(this);
		} 

		try {
			loadingDialog.show();
			// The loading dialog is shown before the request, and the answer is handled in
			// onSuccess as an OrderDetailsResponse.
			ApiRequests.getOrderDetails(getIntent().getStringExtra("id"), this);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
