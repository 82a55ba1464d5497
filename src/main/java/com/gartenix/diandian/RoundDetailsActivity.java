/*
 * Shows a round trip chosen earlier and lets the user book it or save it as a favorite. Dates and
 * stops come from intent extras. Times and prices come from four shared schedule references in
 * Constants, which must be non-null while this screen is open. onResume picks the price tier each
 * time the screen returns. The book button builds one Order with an outbound and a return detail.
 * A successful order clears the four references and opens BookCompleteActivity. Without a
 * logged-in user, both actions open PersonalActivity instead.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class RoundDetailsActivity extends BaseActivity implements OnClickListener {
	private TextView dateUp,timeUp,startUpName,startDownName,dateDown,timeDown,endUpName,endDownName,ticketCountView;
	/**
	 * The stop ids come from intent extras in onCreate. The price, type and doublePrice fields are
	 * filled by onResume and read when an order is built.
	 */
	private String startUpId,startDownId,endUpId,endDownId,price,priceType,price2,priceType2,doublePrice;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.round_details);
        
        if(getIntent().getStringExtra("title")!=null)
			((TextView)findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		ImageButton leftBtn = (ImageButton) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.back);
        leftBtn.setOnClickListener(this);
        ImageButton rightBtn = (ImageButton) findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.username_icon);
        rightBtn.setOnClickListener(this);
        findViewById(R.id.btn_book).setOnClickListener(this);
        
        dateUp = (TextView)findViewById(R.id.tv_date_up);
        timeUp = (TextView)findViewById(R.id.tv_time_up);
        startUpName = (TextView)findViewById(R.id.tv_depart_up);
        startDownName = (TextView)findViewById(R.id.tv_arrive_up);
        dateDown = (TextView)findViewById(R.id.tv_date_down);
        timeDown = (TextView)findViewById(R.id.tv_time_down);
		endUpName = (TextView)findViewById(R.id.tv_depart_down);
		endDownName = (TextView)findViewById(R.id.tv_arrive_down);
		ticketCountView = (TextView)findViewById(R.id.tv_ticket_num);
        
		dateUp.setText(getIntent().getStringExtra("date1")+"/"+getIntent().getStringExtra("week1"));
		dateDown.setText(getIntent().getStringExtra("date2")+"/"+getIntent().getStringExtra("week2"));
		// The start time is cut at its last colon, so "08:30:00" shows as "08:30"; a time without
		// a colon makes substring throw.
		timeUp.setText(Constants.outboundSchedulingdetails.getStart_time().substring(0, Constants.outboundSchedulingdetails.getStart_time().lastIndexOf(":")));
		timeDown.setText(Constants.returnSchedulingdetails.getStart_time().substring(0, Constants.returnSchedulingdetails.getStart_time().lastIndexOf(":")));
		startUpName.setText(getIntent().getStringExtra("start_up_name"));
		startDownName.setText(getIntent().getStringExtra("start_down_name"));
		startUpId = getIntent().getStringExtra("start_up_id");
		startDownId = getIntent().getStringExtra("start_down_id");
		// The return leg's stop names and ids come from the extras with the "2" suffix.
		endUpName.setText(getIntent().getStringExtra("start_up_name2"));
		endDownName.setText(getIntent().getStringExtra("start_down_name2"));
		endUpId = getIntent().getStringExtra("start_up_id2");
		endDownId = getIntent().getStringExtra("start_down_id2");
		
		
    }
	
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.left_btn:
			onBackPressed();
			break;
		case R.id.btn_home://回到首页
			Constants.outboundScheduling = null;
			Constants.outboundSchedulingdetails = null;
			Constants.returnScheduling = null;
			Constants.returnSchedulingdetails = null;
			i = new Intent();
			i.setClass(this, MainActivity.class);
			startActivity(i);
			ComomnUtil.finishActivity(this,activityStack);
			break;
		case R.id.right_btn://收藏
			try {
				// A null Constants.user means nobody is logged in, so the favorite is not sent and
				// the login-related screen opens instead.
				if(Constants.user!=null){
					loadingDialog.show();
					Favorites f = new Favorites();
				    // Only the outbound schedule is saved as a favorite, under the outboundScheduling
				    // line's name.
				    f.setForeign_id(Constants.outboundSchedulingdetails.getId());
				    f.setUser_id(Constants.user.getId());
				    f.setType("1");
					f.setName(Constants.outboundScheduling.getLine().getName());
					ApiRequests.submitFavorite(f, "1", RoundDetailsActivity.this);
				}else{
					i = new Intent();
					// Both unlogged paths pass the same "book" extra to PersonalActivity; when the
					// user returns here, onResume runs again.
					i.putExtra("book", "book");
					i.setClass(this, PersonalActivity.class);
					startActivity(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_book://往返下单
			if(Constants.user!=null){
				try {
					Order o = new Order();
					ArrayList<Orderdetails> list = new ArrayList<Orderdetails>();
					
					Orderdetails dtl = new Orderdetails();
					// The outbound detail uses the outbound schedule, the extras without a suffix
					// and price and priceType.
					dtl.setForeign_id(Constants.outboundSchedulingdetails.getId());
					dtl.setName(getIntent().getStringExtra("title"));
					dtl.setType("1");	
					dtl.setPrice(price);
					dtl.setPrice_type(priceType);
					// Both legs take their ticket count from the on-screen ticket number, so they
					// always carry the same count.
					dtl.setNumber(ticketCountView.getText().toString());
					dtl.setGo(Constants.outboundSchedulingdetails.getGo());
					dtl.setStop_up_id(startUpId);
					dtl.setStop_down_id(startDownId);
					dtl.setStop_up_name(startUpName.getText().toString());
					dtl.setStop_down_name(startDownName.getText().toString());
					list.add(dtl);
					
					Orderdetails dtl2 = new Orderdetails();
					dtl2.setForeign_id(Constants.returnSchedulingdetails.getId());
					String title = getIntent().getStringExtra("title");
					// The return leg's name is the title with its two sides swapped: "A-B" becomes
					// "B-A". A title without "-" makes names[1] throw, the catch swallows it and
					// no order is sent.
					String names[] = title.split("-");
					dtl2.setName(names[1]+"-"+names[0]);
					dtl2.setType("1");	
					dtl2.setPrice(price2);
					dtl2.setPrice_type(priceType2);
					dtl2.setNumber(ticketCountView.getText().toString());
					dtl2.setGo(Constants.returnSchedulingdetails.getGo());
					dtl2.setStop_up_id(endUpId);
					dtl2.setStop_down_id(endDownId);
					dtl2.setStop_up_name(endUpName.getText().toString());
					dtl2.setStop_down_name(endDownName.getText().toString());
					list.add(dtl2);
					
					o.setOrderdetails(list);
					o.setDescription("dd");
					// The total is the per-ticket round-trip price times the ticket count. For
					// example, "30" and "2" give "60", "30.5" and "2" give "61.0". A string that is
					// not a number throws, the catch swallows it, and no order is sent.
					o.setTotal(new BigDecimal(doublePrice).multiply(new BigDecimal(ticketCountView.getText().toString())).toString());
					loadingDialog.show();
					// The loading dialog is shown only after the whole order has been built, so an
					// exception while building it never leaves the dialog open.
					ApiRequests.submitOrder(o, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				i = new Intent();
				i.putExtra("book", "book");
				i.setClass(this, PersonalActivity.class);
				startActivity(i);
			}
			break;
		}
	}
	
	@Override
	public final void onSuccess(Object object) {
		super.onSuccess(object);
		if(object instanceof FavoritesResponse){
			FavoritesResponse rsp = (FavoritesResponse)object;
			if(rsp.getStatus().equalsIgnoreCase("0")){
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, rsp.getD(), Toast.LENGTH_SHORT).show();
			}
		}else if(object instanceof OrderSubmitResponse){
			OrderSubmitResponse rsp = (OrderSubmitResponse)object;
			if(rsp.getStatus().equalsIgnoreCase("0")){
				// The shared schedule references are cleared only on a successful order, just
				// before finish(), because onResume and the book button both need them while this
				// screen is alive.
				Constants.outboundScheduling = null;
				Constants.outboundSchedulingdetails = null;
				Constants.returnScheduling = null;
				Constants.returnSchedulingdetails = null;
				Intent i = new Intent();
				i.setClass(this, BookCompleteActivity.class);
				startActivity(i);
				finish();
			}else{
				Toast.makeText(this, rsp.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so prices are recomputed after returning from the login screen.
		// Needs Constants.outboundScheduling to be non-null, which is why the statics are cleared only
		// just before finish().
		String preferential = Constants.outboundScheduling.getPreferential();
		Ticketprice ticketprice = Constants.outboundScheduling.getTicketprice();
		// Card holders get the promotion price (type "2") when preferential is "1", otherwise the
		// VIP price (type "1"). Everyone else gets the normal price (type "0"). Both legs use
		// outboundScheduling's ticket prices.
		if(Constants.user!=null&&!Constants.user.getCard_number().equalsIgnoreCase("")){//已登录且有卡号的用户
			if(preferential.equalsIgnoreCase("1")){//已优惠
				// doublePrice feeds the displayed price and the order total, while price and
				// price2 go into the outbound and return details; both legs get the same per-leg
				// price and type.
				doublePrice = ticketprice.getPromotion_price_double();
				price = ticketprice.getPromotion_price();
				price2 = ticketprice.getPromotion_price();
				priceType = "2";
				priceType2 = "2";
			}else{//非优惠
				doublePrice = ticketprice.getVip_price_double();
				price = ticketprice.getVip_price();
				price2 = ticketprice.getVip_price();
				priceType = "1";
				priceType2 = "1";
			}
		}else{//未登录或无卡号
			doublePrice = ticketprice.getNormal_price_double();
			price = ticketprice.getNormal_price();
			price2 = ticketprice.getNormal_price();
			priceType = "0";
			priceType2 = "0";
		}
		TextView tv_price = (TextView)findViewById(R.id.tv_price);
	    // The displayed price is doublePrice with a currency sign, refreshed on every resume
	    // together with the price fields.
	    tv_price.setText("￥"+doublePrice);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
