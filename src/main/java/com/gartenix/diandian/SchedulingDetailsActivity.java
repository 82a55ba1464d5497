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

/**
 * Shows one scheduling detail so the user can favourite it or order tickets. Constants.scheduling
 * and Constants.schedulingdetails must be set before launch, and onDestroy clears them.
 */
public class SchedulingDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private String price, priceType;
	private TextView durationText, countText, dateText, timeText, normalPriceText, vipPriceText, totalText;
	private TextView startUpText, startDownText;
	private String startUpId, startDownId;

	@Override
	public final void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		if ((paramObject instanceof FavoritesResponse)) {
			FavoritesResponse localFavoritesResponse = (FavoritesResponse) paramObject;
			if (localFavoritesResponse.getStatus().equalsIgnoreCase("0")) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, localFavoritesResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		} else if ((paramObject instanceof OrderSubmitResponse)) {
			OrderSubmitResponse localOrderSubmitResponse = (OrderSubmitResponse) paramObject;
			if (localOrderSubmitResponse.getStatus().equalsIgnoreCase("0")) {
				Intent localIntent = new Intent();
				localIntent.setClass(this, BookCompleteActivity.class);
				startActivity(localIntent);
			} else {
				Toast.makeText(this, localOrderSubmitResponse.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void onActivityResult(int paramInt1, int paramInt2, Intent data) {
		// Request codes 0 and 1 replace the displayed boarding and alighting stop names with the
		// returned "name".
		if (paramInt2 == Activity.RESULT_OK) {
			if (paramInt1 == 0) {
				startUpText.setText(data.getStringExtra("name"));
			} else if (paramInt1 == 1) {
				startDownText.setText(data.getStringExtra("name"));
			}
		}
		super.onActivityResult(paramInt1, paramInt2, data);
	}
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_collect:
			try {
				// Without a logged-in user, nothing is sent and PersonalActivity opens with the
				// "book" extra.
				if (Constants.user != null) {
					this.loadingDialog.show();
					Favorites localFavorites = new Favorites();
					localFavorites.setForeign_id(Constants.schedulingdetails.getId());
					localFavorites.setUser_id(Constants.user.getId());
					localFavorites.setType("1");
					localFavorites.setName(Constants.scheduling.getLine().getName());
					ApiRequests.submitFavorite(localFavorites, "1", this);
				} else {
					Intent localIntent = new Intent();
					localIntent.putExtra("book", "book");
					localIntent.setClass(this, PersonalActivity.class);
					startActivity(localIntent);
				}
			} catch (Exception localException2) {
				localException2.printStackTrace();
			}
			break;
		// Ordering also requires Constants.user; otherwise it follows the same PersonalActivity
		// path as favouriting.
		case R.id.book:

			if (Constants.user != null) {
				try {
					this.loadingDialog.show();
					Order localOrder = new Order();
					ArrayList localArrayList = new ArrayList();
					Orderdetails localOrderdetails = new Orderdetails();
					localOrderdetails.setForeign_id(Constants.schedulingdetails.getId());
					localOrderdetails.setName(getIntent().getStringExtra("title"));
					localOrderdetails.setType("1");
					// price and priceType were set in onResume, which always runs before a click
					// can reach this point.
					localOrderdetails.setPrice(this.price);
					localOrderdetails.setPrice_type(this.priceType);
					localOrderdetails.setNumber(this.countText.getText().toString());
					localOrderdetails.setGo(Constants.schedulingdetails.getGo());
					localOrderdetails.setStop_up_id(this.startUpId);
					localOrderdetails.setStop_down_id(this.startDownId);
					localOrderdetails.setStop_up_name(startUpText.getText().toString());
					localOrderdetails.setStop_down_name(startDownText.getText().toString());
					localArrayList.add(localOrderdetails);
					localOrder.setOrderdetails(localArrayList);
					localOrder.setDescription("dd");
					localOrder.setFrom("0");
					// The total is the unit price times the quantity, so price "25" with count "3"
					// sends "75", and "25.5" with "2" sends "51.0". If parsing fails, the catch
					// below runs and submitOrder is not called.
					localOrder.setTotal(new BigDecimal(this.price).multiply(new BigDecimal(this.countText.getText().toString())).toString());
					ApiRequests.submitOrder(localOrder, this);
				} catch (Exception localException1) {
					localException1.printStackTrace();
				}
			} else {
				Intent localIntent2 = new Intent();
				localIntent2.putExtra("book", "book");
				localIntent2.setClass(this, PersonalActivity.class);
				startActivity(localIntent2);
			}
			break;
		case R.id.become_huiyuan:
			Intent localIntent = new Intent();
			localIntent.setClass(this, BecomeHuiyuanActivity.class);
			startActivity(localIntent);
			break;
		case R.id.title_home:
			Intent localIntent2 = new Intent();
			localIntent2.setClass(this, MainActivity.class);
			startActivity(localIntent2);
			ComomnUtil.finishActivity(this, this.activityStack);
		}
	}
	
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_scheduling_details);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
		ImageButton localImageButton1 = (ImageButton) findViewById(R.id.title_back);
		localImageButton1.setVisibility(View.VISIBLE);
		localImageButton1.setBackgroundResource(R.drawable.back);
		localImageButton1.setOnClickListener(this);
		ImageButton localImageButton2 = (ImageButton) findViewById(R.id.title_collect);
		localImageButton2.setVisibility(View.VISIBLE);
		localImageButton2.setBackgroundResource(R.drawable.collect);
		localImageButton2.setOnClickListener(this);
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
		// The date line reads "date/week"; a missing date extra shows as "null".
		this.dateText.setText(new StringBuilder(
				String.valueOf(getIntent().getStringExtra("date"))).append("/")
				.append(getIntent().getStringExtra("week"))
				.toString());
		// The start time is cut at its last colon, so "08:30:00" shows as "08:30". The value must
		// contain a colon.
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
	 * Clearing here stops a later screen from reusing this selection; RouteDetailsActivity sets
	 * both globals again on each child click.
	 */
	protected void onDestroy() {
		Constants.scheduling = null;
		Constants.schedulingdetails = null;
		super.onDestroy();
	}

	/**
	 * The price is chosen again on every resume, so a change to Constants.user made elsewhere
	 * applies on return. Members with a non-empty card number get the promotion price (type "2")
	 * when preferential is "1", otherwise the VIP price (type "1"). Everyone else gets the normal
	 * price (type "0").
	 */
	protected void onResume() {
		super.onResume();
		String str = Constants.scheduling.getPreferential();
		Ticketprice localTicketprice = Constants.scheduling.getTicketprice();
		if ((Constants.user != null)&& (!Constants.user.getCard_number().equalsIgnoreCase(""))) {
			if (str.equalsIgnoreCase("1")) {
				this.price = localTicketprice.getPromotion_price();
				this.priceType = "2";
			} else {
				this.price = localTicketprice.getVip_price();
				this.priceType = "1";
			}
		} else {
			this.price = localTicketprice.getNormal_price();
			this.priceType = "0";
		}
		// Normal and VIP prices are always both shown. The total line shows the chosen unit price,
		// not multiplied by the count.
		this.normalPriceText.setText("￥" + localTicketprice.getNormal_price());
		this.vipPriceText.setText("￥"+ Constants.scheduling.getTicketprice().getVip_price());
		((TextView) findViewById(R.id.total_text)).setText("￥" + this.price);
	}
}
