/*
 * Shows one schedule's date, time, stops and prices, using Constants.scheduling,
 * Constants.schedulingdetails and the extras passed in from the route list. onResume picks the
 * unit price and price type from the user's card number and the schedule's preferential flag. The
 * book button turns these into a one-line Order, and the collect button sends a Favorites record;
 * both go out through ApiRequests with this activity as callback. onSuccess then handles the reply
 * by its type. Both Constants fields must be set before this page starts, and onDestroy clears
 * them.
 */
package com.gartenix.diandian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Favorites;
import com.gartenix.aafoundation.model.Order;
import com.gartenix.aafoundation.model.Orderdetails;
import com.gartenix.aafoundation.model.Ticketprice;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.FavoritesResponse;
import com.gartenix.aafoundation.packet.OrderSubmitResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SchedulingDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set in onResume and read when booking; priceType is "0" for normal, "1" for VIP and "2" for
	 * promotion price.
	 */
	private String price, priceType;
	private TextView durationText, countText, dateText, timeText, normalPriceText, vipPriceText, totalText;
	private TextView startUpText, startDownText;
	private String startUpId, startDownId;

	/**
	 * Dispatches on the runtime type of the reply. Status "0" counts as success, and any other
	 * status shows the reply's getD text as a toast. Replies of any other type get only the base
	 * handling.
	 */
	@Override
	public final void onSuccess(Object response) {
		super.onSuccess(response);
		if ((response instanceof FavoritesResponse)) {
			FavoritesResponse favoritesResponse = (FavoritesResponse) response;
			if (favoritesResponse.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, favoritesResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		} else if ((response instanceof OrderSubmitResponse)) {
			OrderSubmitResponse orderSubmitResponse = (OrderSubmitResponse) response;
			if (orderSubmitResponse.getStatus().equalsIgnoreCase("0")) {
				Intent intent = new Intent();
				intent.setClass(this, BookCompleteActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, orderSubmitResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Request code 0 fills the boarding-stop name and 1 the alighting-stop name. Results that are
	 * not RESULT_OK, or have other codes, change neither.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				startUpText.setText(data.getStringExtra("name"));
			} else if (requestCode == 1) {
				startDownText.setText(data.getStringExtra("name"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_collect:
			try {
				// A guest is sent to PersonalActivity with the "book" extra instead of saving a
				// favourite.
				if (Constants.user != null) {
					this.loadingDialog.show();
					Favorites favorites = new Favorites();
					favorites.setForeign_id(Constants.schedulingdetails.getId());
					favorites.setUser_id(Constants.user.getId());
					favorites.setType("1");
					favorites.setName(Constants.scheduling.getLine().getName());
					ApiRequests.submitFavorite(favorites, "1", this);
				} else {
					Intent intent = new Intent();
					intent.putExtra("book", "book");
					intent.setClass(this, PersonalActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.book:

			// Booking needs a logged-in user, the same as collecting.
			if (Constants.user != null) {
				try {
					this.loadingDialog.show();
					Order order = new Order();
					ArrayList orderdetailsList = new ArrayList();
					Orderdetails orderdetails = new Orderdetails();
					orderdetails.setForeign_id(Constants.schedulingdetails.getId());
					orderdetails.setName(getIntent().getStringExtra("title"));
					orderdetails.setType("1");
					orderdetails.setPrice(this.price);
					orderdetails.setPrice_type(this.priceType);
					// The ticket count is taken from the count view's text, and the same text
					// feeds the total below.
					orderdetails.setNumber(this.countText.getText().toString());
					orderdetails.setGo(Constants.schedulingdetails.getGo());
					// The stop ids come from the intent extras read in onCreate.
					orderdetails.setStop_up_id(this.startUpId);
					orderdetails.setStop_down_id(this.startDownId);
					orderdetails.setStop_up_name(startUpText.getText().toString());
					orderdetails.setStop_down_name(startDownText.getText().toString());
					orderdetailsList.add(orderdetails);
					order.setOrderdetails(orderdetailsList);
					order.setDescription("dd");
					order.setFrom("0");
					// The total is the unit price times the quantity, so price "25" with count "3"
					// sends "75", and "25.5" with "2" sends "51.0". If parsing fails, the catch
					// below runs and submitOrder is not called.
					order.setTotal(new BigDecimal(this.price).multiply(new BigDecimal(this.countText.getText().toString())).toString());
					ApiRequests.submitOrder(order, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent();
				intent.putExtra("book", "book");
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.become_huiyuan:
			Intent intent = new Intent();
			intent.setClass(this, BecomeHuiyuanActivity.class);
			startActivity(intent);
			break;
		case R.id.title_home:
			Intent homeIntent = new Intent();
			homeIntent.setClass(this, MainActivity.class);
			startActivity(homeIntent);
			ComomnUtil.finishActivity(this, this.activityStack);
		}
	}
	
	/**
	 * Constants.schedulingdetails must be non-null here, because its start time is read directly.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_scheduling_details);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
		ImageButton backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back);
		backButton.setOnClickListener(this);
		ImageButton collectButton = (ImageButton) findViewById(R.id.title_collect);
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setBackgroundResource(R.drawable.collect);
		collectButton.setOnClickListener(this);
		findViewById(R.id.become_huiyuan).setOnClickListener(this);
		this.dateText = ((TextView) findViewById(R.id.start_date));
		this.timeText = ((TextView) findViewById(R.id.start_time));
		this.durationText = ((TextView) findViewById(R.id.duration_text));
		this.startUpText = ((TextView) findViewById(R.id.start_stop_up));
		this.startDownText = ((TextView) findViewById(R.id.start_stop_down));
		this.countText = ((TextView) findViewById(R.id.count));
		this.vipPriceText = ((TextView) findViewById(R.id.vip_price));
		this.totalText = ((TextView) findViewById(R.id.total_text));
		this.normalPriceText = ((TextView) findViewById(R.id.normal_price_text));
		// Shows the date and week extras joined by a slash; a missing date shows as the text
		// "null".
		this.dateText.setText(new StringBuilder(
				String.valueOf(getIntent().getStringExtra("date"))).append("/")
				.append(getIntent().getStringExtra("week"))
				.toString());
		// Cuts at the last colon, so "08:30:00" shows as "08:30". A time with no colon gives index
		// -1, and substring then throws StringIndexOutOfBoundsException.
		this.timeText.setText(Constants.schedulingdetails.getStart_time()
				.substring(0,
						Constants.schedulingdetails.getStart_time()
								.lastIndexOf(":")));
		this.startUpText.setText(getIntent().getStringExtra("start_up_name"));
		this.startDownText.setText(getIntent().getStringExtra("start_down_name"));
		this.startUpId = getIntent().getStringExtra("start_up_id");
		this.startDownId = getIntent().getStringExtra("start_down_id");
		findViewById(R.id.book).setOnClickListener(this);
	}

	/**
	 * Clears the shared selection before the base teardown; RouteDetailsActivity sets it again on
	 * the next child tap.
	 */
	protected void onDestroy() {
		Constants.scheduling = null;
		Constants.schedulingdetails = null;
		super.onDestroy();
	}

	/**
	 * Runs on every resume, so the price is worked out again after the user logs in on
	 * PersonalActivity and comes back. A user with a non-empty card number gets the promotion
	 * price (type "2") when preferential is "1", or the VIP price (type "1") otherwise. With no
	 * user, or an empty card number, the normal price (type "0") is used.
	 */
	protected void onResume() {
		super.onResume();
		String preferential = Constants.scheduling.getPreferential();
		Ticketprice ticketprice = Constants.scheduling.getTicketprice();
		if ((Constants.user != null)&& (!Constants.user.getCard_number().equalsIgnoreCase(""))) {
			if (preferential.equalsIgnoreCase("1")) {
				this.price = ticketprice.getPromotion_price();
				this.priceType = "2";
			} else {
				this.price = ticketprice.getVip_price();
				this.priceType = "1";
			}
		} else {
			this.price = ticketprice.getNormal_price();
			this.priceType = "0";
		}
		this.normalPriceText.setText("￥" + ticketprice.getNormal_price());
		// The total view shows the chosen unit price, not multiplied by the count.
		this.vipPriceText.setText("￥"+ Constants.scheduling.getTicketprice().getVip_price());
		((TextView) findViewById(R.id.total_text)).setText("￥" + this.price);
	}
}
