/*
 * Shows the details of one order, fetched by the "id" intent extra. onCreate sets up the title
 * buttons and shows the cancel button for some statuses. It then starts the details request with
 * this activity as the callback. onSuccess handles three response types: order details fill the
 * first two legs on screen, a favorite result shows a toast, and a successful cancel returns the
 * order id to the caller. The favorite button depends on firstOrderDetails, which stays null until
 * a successful details response arrives.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

/**
 * 订单详情
 * 
 */
public class BookDetailsActivity2 extends BaseActivity implements View.OnClickListener {
	private TextView firstMotorcadeText, firstPlateText, secondMotorcadeText, secondPlateText;
	private TextView firstDateText, firstStartTimeText, firstStopUpText, firstStopDownText;
	private TextView secondDateText, secondStartTimeText, secondStopUpText, secondStopDownText;
	private TextView headerText, orderNumberText;
	private TextView totalPriceText;
	private ScrollView detailsScrollView;
	/**
	 * First leg of the order, set only when a successful details response has at least one leg;
	 * the favorite click reads its foreign id and line name, so it is null-checked there.
	 */
	private Orderdetails firstOrderDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_book_details);
		ImageButton leftButton = (ImageButton) findViewById(R.id.first_title_imageButton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.title_homeicon);
		leftButton.setOnClickListener(this);
		ImageButton rightButton = (ImageButton) findViewById(R.id.first_titletwo_imageButton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.title_collectionicon);
		rightButton.setOnClickListener(this);
		ImageButton rightButtonTwo = (ImageButton) findViewById(R.id.second_title_imageButton);
		rightButtonTwo.setVisibility(View.VISIBLE);
		rightButtonTwo.setBackgroundResource(R.drawable.title_homepageicon);
		rightButtonTwo.setOnClickListener(this);
		View cancelOrderBtn = findViewById(R.id.cancel_order_btn);
		// The caller must supply the "status" extra; only "0" or "3" reveals and wires the cancel
		// button, otherwise it keeps its layout visibility and never reacts to clicks.
		if (getIntent().getStringExtra("status").equalsIgnoreCase("0") || getIntent().getStringExtra("status").equalsIgnoreCase("3")) {
			cancelOrderBtn.setVisibility(View.VISIBLE);
			cancelOrderBtn.setOnClickListener(this);
		}
		orderNumberText = (TextView) findViewById(R.id.book_details_ordernumber_text);
		firstDateText = (TextView) findViewById(R.id.book_details_time_text);
		firstStartTimeText = (TextView) findViewById(R.id.book_details_starttime_text);
		firstStopUpText = (TextView) findViewById(R.id.book_details_stopup_text);
		firstStopDownText = (TextView) findViewById(R.id.book_details_stopdown_text);
		firstMotorcadeText = (TextView) findViewById(R.id.book_details_vehicle_text);
		firstPlateText = (TextView) findViewById(R.id.book_details_plate_text);
		secondDateText = (TextView) findViewById(R.id.book_details_time_text_two);
		secondStartTimeText = (TextView) findViewById(R.id.book_details_starttime_text_two);
		secondStopUpText = (TextView) findViewById(R.id.book_details_stopup_text_two);
		secondStopDownText = (TextView) findViewById(R.id.book_details_stopdown_text_two);
		secondMotorcadeText = (TextView) findViewById(R.id.book_details_vehicle_text_two);
		secondPlateText = (TextView) findViewById(R.id.book_details_plate_text_two);
		headerText = (TextView) findViewById(R.id.book_details_header_text);
		totalPriceText = (TextView) findViewById(R.id.book_details_price_text);
		detailsScrollView = (ScrollView) findViewById(R.id.book_details_scroller);
		// The loading dialog is shown before the request because the result comes back later
		// through onSuccess, with this activity as the listener.
		try {
			loadingDialog.show();
			ApiRequests.getOrderDetails(getIntent().getStringExtra("id"), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(Object object) {
		super.onSuccess(object);
		if (object instanceof OrderDetailsResponse) {
			OrderDetailsResponse orderDetailsResponse = (OrderDetailsResponse) object;
			// Only a response status of "0" reveals the scroll view; any other status leaves the
			// details hidden with no message.
			if (orderDetailsResponse.getStatus().equalsIgnoreCase("0")) {
				detailsScrollView.setVisibility(View.VISIBLE);
				if (orderDetailsResponse.getOrder().getOrder_number() != null) {
					orderNumberText.setText(orderDetailsResponse.getOrder().getOrder_number());
				}
				if (orderDetailsResponse.getOrder().getTotal() != null) {
					totalPriceText.setText("￥" + orderDetailsResponse.getOrder().getTotal());
				}
				// Only legs at index 0 and 1 are displayed; later legs are looped over but
				// ignored, and an empty list leaves the layout's default texts.
				int size = orderDetailsResponse.getOrder().getOrderdetails().size();
				for (int i = 0; i < size; i++) {
					Orderdetails oneOrder = orderDetailsResponse.getOrder().getOrderdetails().get(i);
					if (i == 0) {
						firstOrderDetails = oneOrder;
						// The leg name label is filled only for the first leg; the second leg has
						// no matching label here.
						TextView nameText = (TextView) findViewById(R.id.first_book_details_nav_text);
						nameText.setText(firstOrderDetails.getName());
						if (oneOrder.getDate() != null) {
							firstDateText.setText(oneOrder.getDate());
						}
						if (oneOrder.getStart_time() != null) {
							// Drops everything from the last colon on, so "08:30:00" becomes
							// "08:30"; the value is expected to contain at least one colon.
							firstStartTimeText.setText(oneOrder.getStart_time().substring(0, oneOrder.getStart_time().lastIndexOf(":")));
						}
						if (oneOrder.getStop_up_name() != null) {
							firstStopUpText.setText(oneOrder.getStop_up_name());
						}
						if (oneOrder.getStop_down_name() != null) {
							firstStopDownText.setText(oneOrder.getStop_down_name());
						}
						if (oneOrder.getMotorcade_name() != null) {
							firstMotorcadeText.setText(oneOrder.getMotorcade_name());
						}
						// A null or empty plate shows a placeholder saying the vehicle is still
						// being arranged, instead of leaving the field blank.
						if (oneOrder.getLicense_plate() != null && !oneOrder.getLicense_plate().equalsIgnoreCase("")) {
							firstPlateText.setText(oneOrder.getLicense_plate());
						} else {
							firstPlateText.setText("车辆正在安排中……");
						}
					} else if (i == 1) {
						// Same field-by-field fill as the first leg, each text set only when its
						// value is non-null, but writing to the "_two" views.
						if (oneOrder.getDate() != null) {
							secondDateText.setText(oneOrder.getDate());
						}
						if (oneOrder.getStart_time() != null) {
							secondStartTimeText.setText(oneOrder.getStart_time().substring(0, oneOrder.getStart_time().lastIndexOf(":")));
						}
						if (oneOrder.getStop_up_name() != null) {
							secondStopUpText.setText(oneOrder.getStop_up_name());
						}
						if (oneOrder.getStop_down_name() != null) {
							secondStopDownText.setText(oneOrder.getStop_down_name());
						}
						if (oneOrder.getMotorcade_name() != null) {
							secondMotorcadeText.setText(oneOrder.getMotorcade_name());
						}
						if (oneOrder.getLicense_plate() != null && !oneOrder.getLicense_plate().equalsIgnoreCase("")) {
							secondPlateText.setText(oneOrder.getLicense_plate());
						} else {
							secondPlateText.setText("车辆正在安排中……");
						}
					}
				}
			}

		} else if (object instanceof FavoritesResponse) {
			FavoritesResponse favoritesResponse = (FavoritesResponse) object;
			// Status "0" means the favorite was saved; otherwise the server's message from getD is
			// shown as is.
			if (favoritesResponse.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, favoritesResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		} else if (object instanceof OrderCancelResponse) {
			OrderCancelResponse orderCancelResponse = (OrderCancelResponse) object;
			// On success the result carries the same "id" extra back as "orderId" with RESULT_OK,
			// so the launching screen can identify which order was cancelled, then this screen
			// closes.
			if (orderCancelResponse.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("orderId", getIntent().getStringExtra("id"));
				setResult(RESULT_OK, returnIntent);
				this.finish();
			} else {
				Toast.makeText(this, orderCancelResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No request codes are handled here; everything is passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Home button: opens MainActivity, then removes this activity through the shared
		// activityStack helper rather than a plain finish.
		case R.id.second_title_imageButton:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			ComomnUtil.finishActivity(BookDetailsActivity2.this, activityStack);
			break;
		case R.id.first_title_imageButton:
			onBackPressed();
			break;
		case R.id.first_titletwo_imageButton:
			try {
				// With no logged-in user, or before the first leg has loaded, the user is sent to
				// PersonalActivity with a "book" marker extra instead of submitting a favorite.
				if (Constants.user == null || firstOrderDetails == null) {
					Intent i = new Intent();
					i.putExtra("book", "book");
					i.setClass(this, PersonalActivity.class);
					startActivity(i);
				} else {
					loadingDialog.show();
					// The favorite is built from the first leg only, with type "1", and the same
					// "1" is passed to the request; the reply arrives as a FavoritesResponse in
					// onSuccess.
					Favorites favorites = new Favorites();
					favorites.setForeign_id(firstOrderDetails.getForeign_id());
					favorites.setUser_id(Constants.user.getId());
					favorites.setType("1");
					favorites.setName(firstOrderDetails.getLine().getName());
					ApiRequests.submitFavorite(favorites, "1", this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.cancel_order_btn:
			try {
				loadingDialog.show();
				// Cancels by the same "id" extra used for the details request; the
				// OrderCancelResponse branch in onSuccess decides whether to close the screen.
				ApiRequests.cancelOrder(getIntent().getStringExtra("id"), this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
