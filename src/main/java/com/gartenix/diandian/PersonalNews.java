/*
 * Shows a paged list of notifications for the intent's "action" extra and fetches the next page
 * when the user scrolls down to the footer row. onCreate requests the first page. onSuccess
 * appends each notification to the adapter, advances page and sets the footer text. onScroll
 * records which rows are visible, and onScrollStateChanged uses those values to send the next
 * request. The ready and allLoaded flags are shared by all three and gate that request, so one
 * page is fetched at a time and fetching stops at the server's total.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Notification;
import com.gartenix.aafoundation.packet.NotificationListResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.util.ArrayList;

public class PersonalNews extends BaseActivity implements OnClickListener,OnScrollListener {
	private ListView listView;
	private TextView emptyView;
	private NewsAdapter adapter;
	private TextView footerText;
	private ProgressBar footerProgress;
	private View footerView;
	/**
	 * Server-reported count of all notifications; fetching stops once the adapter holds exactly
	 * this many rows.
	 */
	private int total;
	/**
	 * False only while a load-more request is in flight; onSuccess (for a list response) and
	 * onFailure set it back, so repeated scroll events cannot send a second request for the same
	 * page.
	 */
	private boolean ready;
	/**
	 * page is the next page number to request; lastVisible and visibleCount are written by
	 * onScroll and read by onScrollStateChanged.
	 */
	private int page,lastVisible = 0,visibleCount;
	private boolean allLoaded;
	private boolean adapterAttached;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_news);
        
        footerView = getLayoutInflater().inflate(R.layout.lv_item_loadmore, null);
    	footerText = (TextView)footerView.findViewById(R.id.tv);
    	footerProgress = (ProgressBar)footerView.findViewById(R.id.pb_loading);
    	
    	footerText.setText("更多加载中……");
    	footerProgress.setVisibility(View.VISIBLE);
        
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra("title"));
        
        ImageButton leftBtn = (ImageButton) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.back);
        leftBtn.setOnClickListener(this);
        
        adapter = new NewsAdapter(this,this);
        
        listView = (ListView)findViewById(R.id.news_lv);
        // The footer is added before any adapter is set, which older ListView versions require.
        listView.addFooterView(footerView);
        emptyView = (TextView)findViewById(R.id.tv_empty);
        listView.setOnScrollListener(this);
        
        ready = true;
        page = 1;
        allLoaded = false;
        
    	try {
			loadingDialog.show();
			// The first request sends page "1"; page moves on to 2 for the first load-more only when
			// that page arrives.
			ApiRequests.listNotifications(getIntent().getStringExtra("action"), String.valueOf(page), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			onBackPressed();
			break;
		}
	}
	
	@Override
	public final void onSuccess(Object object) {
		super.onSuccess(object);
		if(object instanceof NotificationListResponse){
			ready = true;
			NotificationListResponse rsp = (NotificationListResponse)object;
			if(rsp.getStatus().equalsIgnoreCase("0")){
				total = Integer.valueOf(rsp.getTotal());
				// page advances only on status "0", so after an error status or a failure the next
				// scroll asks for the same page again.
				page++;
				ArrayList<Notification> notes = (ArrayList<Notification>) rsp.getNotifications();
				for(Notification n:notes){
					adapter.add(new NewsItem(this, n.getTimestamp(),n.getTitle()+"\n"+n.getContent()));
				}
				// The adapter is attached once, on the first successful page, and the empty view
				// only when that page had no rows; later pages just refresh the attached adapter.
				if(!adapterAttached){
					adapterAttached = true;
					if(adapter.getCount()==0){
						listView.setEmptyView(emptyView);
					}
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				// Example: with total 25 and pages of 10 rows, the third page brings the count to
				// 25, the footer shows its end message, and allLoaded blocks further requests.
				if(adapter.getCount() == total){
					footerText.setText("亲，没有更多数据了哦");
					footerProgress.setVisibility(View.GONE);
					allLoaded = true;
				}
			}else{
				footerProgress.setVisibility(View.GONE);
				footerText.setText("亲，网络不给力哦");
				Toast.makeText(this, rsp.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFailure(String error) {
		super.onFailure(error);
		ready = true;
		footerProgress.setVisibility(View.GONE);
		footerText.setText("亲，网络不给力哦");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1; // index of the last data item
        int lastIndex = itemsLastIndex + 1; // For footer;
        // The footer sits at position adapter.getCount(). Example: 10 rows put the footer at 10. A
        // scroll ending with rows 4 to 10 visible gives lastVisible 10 and visibleCount 7, so it
        // loads; if all 11 rows fit on screen, visibleCount is 11 and nothing loads.
        if (lastVisible == lastIndex && visibleCount != lastIndex +1 && ready && !allLoaded) {
            Log.i("LOADMORE", "loading...");
            ready = false;
            footerText.setText("更多加载中……");
			footerProgress.setVisibility(View.VISIBLE);
			try {
				ApiRequests.listNotifications(getIntent().getStringExtra("action"), String.valueOf(page), this);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleCount = visibleItemCount;
        // Example: firstVisibleItem 5 with 6 visible rows gives lastVisible 10, the position of
        // the last row on screen.
        this.lastVisible = (firstVisibleItem + visibleItemCount) -1;
	}
}
