/*
 * Shows the signed-in user's orders as an expandable list that grows one page at a time. Each page
 * is fetched with ApiRequests.listOrders, which calls back into onSuccess or onFailure on this
 * activity. onSuccess adds the page to the orders lists, builds the adapter on the first page
 * only, and expands every group. Reaching the bottom of the list asks for the next page;
 * canLoadMore blocks overlapping requests, and noMoreData stops paging once the group count equals
 * the server's total. Tapping an order opens a detail screen, and its returned result marks that
 * order's status "1".
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Order;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.OrderListResponse;
import com.gartenix.diandian.api.ApiRequests;
import com.gartenix.diandian.view.ItemSelectDialog;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		ExpandableListView.OnChildClickListener {

	/**
	 * Only ever dismissed in onClick; no code here assigns it.
	 */
	private PopupWindow popupWindow;
	OrderExpandableAdapter adapter;
	ExpandableListView orderList;
	/**
	 * Index of the last row on screen, kept by onScroll so onScrollStateChanged can tell whether
	 * the bottom was reached.
	 */
	private int lastVisibleIndex = 0;
	private int totalItemCount;
	private int visibleItemCount;
	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	/**
	 * Set once the adapter's group count equals total; after that no more pages are requested.
	 */
	private boolean noMoreData;
	/**
	 * False while a page request is in flight, so one scroll gesture cannot start a second
	 * request; every callback sets it back to true.
	 */
	private boolean canLoadMore;
	private int total;
	ArrayList<Order> orders;
	/**
	 * Next page number to request; it starts at 1 and goes up only after a page arrives with
	 * status "0", so a failed page is asked for again.
	 */
	private int page;
	/**
	 * The adapter is built on the first successful page; later pages only refresh it.
	 */
	private boolean adapterInitialized;
	private TextView emptyView;
	public ItemSelectDialog popupMenu = null;
	ArrayList<Order> responseOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_order);

        footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.progress);
        footerText.setText("亲，没有更多数据了哦");
        footerProgress.setVisibility(View.GONE);

        TextView headText = (TextView) findViewById(R.id.head_text);
        headText.setText("");

        ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.leftbutton);
        leftButton.setOnClickListener(this);

        ImageButton rightButton = (ImageButton) findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.rightbutton);
        rightButton.setOnClickListener(this);

        ImageButton homeButton = (ImageButton) findViewById(R.id.home_button);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setBackgroundResource(R.drawable.homebutton);
        homeButton.setOnClickListener(this);

        orderList = (ExpandableListView) findViewById(R.id.order_list);
        // The footer is added before any adapter exists, because onSuccess sets the adapter later;
        // older platform versions require footers before setAdapter.
        orderList.addFooterView(footerView);
        emptyView = (TextView) findViewById(R.id.empty_text);

        orderList.setOnScrollListener(this);
        canLoadMore = true;
        page = 1;
        noMoreData = false;
        responseOrders = new ArrayList();
        orders = new ArrayList();

        orderList.setOnChildClickListener(this);
        orderList.setOnGroupClickListener(new OrderGroupClickListener(this));

        // The first page is requested straight away; loadingDialog comes from BaseActivity.
        try {
            loadingDialog.show();
            ApiRequests.listOrders(String.valueOf(page), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.right_button:
			// The menu is created once, but its click listener and its four filter items are set
			// again on every tap; a second tap while it is open closes it.
			if (popupMenu == null) {
				popupMenu = new ItemSelectDialog(this, v);
			}
			popupMenu.listView
					.setOnItemClickListener(this.itemClickListener);
			popupMenu.clearItems();
			popupMenu.addItem(-1, "",
					R.drawable.all);
			popupMenu.addItem(3, "",
					R.drawable.already_confirm);
			popupMenu.addItem(4, "",
					R.drawable.already_use);
			popupMenu.addItem(1, "",
					R.drawable.already_cancell);
			if (!popupMenu.isMenuShowing()) {
				popupMenu.showMenu();
			} else {
				popupMenu.dismiss();
			}
			break;

		case R.id.left_button:
			onBackPressed();
			break;
		case R.id.home_button:
			intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			// Starts MainActivity and then passes this activity and BaseActivity's activityStack
			// to ComomnUtil.finishActivity.
			ComomnUtil.finishActivity(this, activityStack);
			break;

		case R.id.menu_order:
			popupWindow.dismiss();
			break;

		case R.id.menu_favorite:
			popupWindow.dismiss();
			break;

		case R.id.menu_news:
			popupWindow.dismiss();
			break;

		case R.id.menu_exit:
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: firstVisibleItem 5 with 6 rows visible gives lastVisibleIndex 10; with
		// totalItemCount 11, that last row is the bottom one. The count includes the footer row.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		this.totalItemCount = totalItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs only when the bottom row is visible. If every row fits on screen, no scroll can
		// happen, so nothing is loaded.
		if (lastVisibleIndex == totalItemCount - 1) {
			if (visibleItemCount == totalItemCount) {
				// every item already fits on screen
			} else {
				// scrolled to the bottom: load the next page
				if (canLoadMore && !noMoreData) {
					Log.i("LOADMORE", "loading...");
					canLoadMore = false;
					footerText.setText("更多加载中……");
					footerProgress.setVisibility(View.VISIBLE);
					try {
						ApiRequests.listOrders(String.valueOf(page), this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

	@Override
	public final void onSuccess(Object response) {
		// BaseActivity's handler runs first, before this response is checked.
		super.onSuccess(response);
		if (response instanceof OrderListResponse) {
			// Reset on any order-list response, even one with an error status, so a later scroll
			// can try again.
			canLoadMore = true;
			OrderListResponse result = (OrderListResponse) response;
			if (result.getStatus().equalsIgnoreCase("0")) {
				// Throws if the server's total is not a whole number.
				total = Integer.valueOf(result.getTotal());
				page++;
				responseOrders.addAll(result.getOrders());
				orders.addAll(result.getOrders());
				if (!adapterInitialized) {
					adapterInitialized = true;
					if (responseOrders.size() == 0) {
						// Set only on the first page, so the empty message appears only when the
						// very first page has no orders.
						orderList.setEmptyView(emptyView);
					}
					adapter = new OrderExpandableAdapter(this);
					orderList.setAdapter(adapter);
					int groupCount = adapter.getGroupCount();
					// Groups are expanded again after each page, because newly added groups start
					// collapsed.
					for (int i = 0; i < groupCount; i++) {
						orderList.expandGroup(i);
					}
				} else {
					adapter.notifyDataSetChanged();
					int groupCount = adapter.getGroupCount();
					for (int i = 0; i < groupCount; i++) {
						orderList.expandGroup(i);
					}
				}
				// Exact comparison: for example, with total 12, the footer switches to the
				// no-more-data message once 12 groups are loaded.
				if (adapter.getGroupCount() == total) {
					footerText.setText("亲，没有更多数据了哦");
					footerProgress.setVisibility(View.GONE);
					noMoreData = true;
				}
			} else {
				footerProgress.setVisibility(View.GONE);
				footerText.setText("亲，网络不给力哦");
				Toast.makeText(this, result.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFailure(String error) {
		super.onFailure(error);
		// Lets the same page be requested again on the next scroll to the bottom.
		canLoadMore = true;
		footerProgress.setVisibility(View.GONE);
		footerText.setText("亲，网络不给力哦");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes come from onChildClick. The first order whose id matches, ignoring
		// case, gets status "1", and the list is then redrawn.
		if(resultCode == RESULT_OK){
			String orderId = data.getStringExtra("orderId");
			if(requestCode == 1){
				int size = orders.size();
				for(int i=0;i<size;i++){
					Order order = orders.get(i);
					if(order.getId().equalsIgnoreCase(orderId)){
						order.setStatus("1");
						break;
					}
				}
				adapter.notifyDataSetChanged();
				return;
			}
			if(requestCode == 2){
				int size = orders.size();
				for(int i=0;i<size;i++){
					Order order = orders.get(i);
					if(order.getId().equalsIgnoreCase(orderId)){
						order.setStatus("1");
						break;
					}
				}
				adapter.notifyDataSetChanged();
				return;
			}
		}

	}


	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = null;
		// groupPosition is used as an index into orders.
		String orderId = orders.get(groupPosition).getId();
		String status = orders.get(groupPosition).getStatus();
		intent = new Intent();
		// An order with one detail opens BookDetailsActivity (request 1), and one with two opens
		// BookDetailsActivity2 (request 2); any other detail count opens nothing.
		if (orders.get(groupPosition).getOrderdetails().size() == 1) {
			intent.setClass(this, BookDetailsActivity.class);
			intent.putExtra("id", orderId);
			intent.putExtra("status", status);
			startActivityForResult(intent, 1);
		} else if (orders.get(groupPosition).getOrderdetails().size() == 2) {
			intent.setClass(this, BookDetailsActivity2.class);
			intent.putExtra("id", orderId);
			intent.putExtra("status", status);
			startActivityForResult(intent, 2);
		}
		// Returns false, so the click is not marked as handled.
		return false;
	}
	AdapterView.OnItemClickListener itemClickListener = new OrderFilterItemClickListener(this);
}
