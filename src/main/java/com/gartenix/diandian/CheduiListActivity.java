/*
 * Pages through the server's motorcade list into a ListView with a loading footer. loadPage
 * requests pageNumber, and onSuccess appends each motorcade both to motorcades and, as a
 * CheduiItem, to the adapter; this keeps them in the same order, so a clicked row's index finds
 * its id. Three fields guard paging: canLoadMore is false while a request is out, and noMoreData
 * turns true once the adapter holds the reply's total. pageNumber advances only on a successful
 * reply, so a failed page is requested again on the next scroll.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Motorcade;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.MotorcadeListResponse;
import com.gartenix.diandian.api.ApiRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Motorcade list (MotorcadeList, 10 a page). When the footer row is the last visible row at the
 * end of a scroll, the next page is requested, until the list holds the reply's total. A row opens
 * CheduiDetailsActivity with the motorcade's "id".
 */
public class CheduiListActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private CheduiListAdapter cheduiAdapter;
	/** In the adapter's order, for the ids. */
	private ArrayList<Motorcade> motorcades = new ArrayList<Motorcade>();
	private ListView cheduiList;
	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	/** The next page to request; it moves on only when a page arrives. */
	private int pageNumber = 1;
	private boolean canLoadMore;
	/**
	 * Once true it stays true for the life of this screen.
	 */
	private boolean noMoreData;
	private int lastVisibleIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chedui_list);

		((TextView) findViewById(R.id.textview_top_bar_center)).setText("车队");
		ImageButton btn = (ImageButton) findViewById(R.id.back_button);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.back_button);
		btn.setOnClickListener(this);
		btn = (ImageButton) findViewById(R.id.home_button);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.home_button);
		btn.setOnClickListener(this);

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_iscrowd_icon)
				.showImageForEmptyUri(R.drawable.image_iscrowd_icon)
				.showImageOnFail(R.drawable.image_iscrowd_icon)
				.cacheInMemory()
				.cacheOnDisc()
				.build();

		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.listview_footerlabel);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.ProgressBar);
		cheduiAdapter = new CheduiListAdapter(this, this);
		cheduiList = (ListView) findViewById(R.id.chedui_list);
		// The footer is added before setAdapter, which older list views require for a footer to
		// appear.
		cheduiList.addFooterView(footerView);
		cheduiList.setAdapter(cheduiAdapter);
		cheduiList.setOnScrollListener(this);
		cheduiList.setOnItemClickListener(this);

		loadingDialog.show();
		loadPage();
	}

	private void loadPage() {
		// Cleared first, so a second scroll cannot send the same page again while this request is
		// out.
		canLoadMore = false;
		footerText.setText("更多加载中……");
		footerProgress.setVisibility(View.VISIBLE);
		try {
			ApiRequests.listMotorcades(String.valueOf(pageNumber), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(Object response) {
		super.onSuccess(response);
		if (response instanceof MotorcadeListResponse) {
			// Set for any reply, good or bad, so the user can retry by scrolling.
			canLoadMore = true;
			MotorcadeListResponse result = (MotorcadeListResponse) response;
			// Status "0" is success; any other status keeps pageNumber and shows the reply's
			// message.
			if (result.getStatus().equalsIgnoreCase("0")) {
				pageNumber++;
				// Each row's thumbnail is its first image's path plus filename, or "" when the
				// motorcade has no images.
				for (Motorcade motorcade : (ArrayList<Motorcade>) result.getMotorcades()) {
					String imagePath = "";
					if (!motorcade.getImages().isEmpty()) {
						Image image = motorcade.getImages().get(0);
						imagePath = image.getPath() + image.getFilename();
					}
					motorcades.add(motorcade);
					cheduiAdapter.add(new CheduiItem(this, motorcade.getName(), motorcade.getBetween(),
							motorcade.getDescription(), imagePath));
				}
				// With a total of "23", pages of 10 bring the count to 10, 20 and then 23, and
				// only the third reply ends paging. A total of "0" ends it on the first, empty
				// reply.
				if (cheduiAdapter.getCount() >= Integer.parseInt(result.getTotal())) {
					noMoreData = true;
					footerProgress.setVisibility(View.GONE);
					footerText.setText(cheduiAdapter.getCount() == 0 ? "暂无车队" : "亲，没有更多数据了哦");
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
		// A network failure also re-enables paging without advancing pageNumber.
		canLoadMore = true;
		footerProgress.setVisibility(View.GONE);
		footerText.setText("亲，网络不给力哦");
	}

	@Override
	public void onClick(View component) {
		switch (component.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.home_button:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			ComomnUtil.finishActivity(this, activityStack);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row has no motorcade.
		if (position >= motorcades.size()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, CheduiDetailsActivity.class);
		// motorcades shares the adapter's order, so the row position picks the matching id.
		intent.putExtra("id", motorcades.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts the footer row too.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer's index equals the number of motorcades.
		if (lastVisibleIndex == cheduiAdapter.getCount() && canLoadMore && !noMoreData) {
			// With 8 motorcades the footer has index 8; rows 3 to 8 visible give lastVisibleIndex
			// 3 + 6 - 1 = 8, so the next page is requested. The check runs on every scroll state
			// change.
			loadPage();
		}
	}
}
