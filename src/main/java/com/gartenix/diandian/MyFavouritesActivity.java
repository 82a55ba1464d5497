/*
 * Shows a paged list of favourites that loads more on scroll. onCreate requests page 1. Each
 * successful reply appends its items, advances pageNumber, attaches the adapter on the first reply
 * and marks the end once the item count equals the server total. Scrolling the footer row into
 * view requests the next page. canLoadMore allows one request at a time and is released by
 * onSuccess and onFailure. The footer text and spinner show loading, failure or the end of data.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Favorites;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.FavoritesListResponse;
import com.gartenix.diandian.api.ApiRequests;

public class MyFavouritesActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private FavouritesAdapter favoritesAdapter;
    private ListView favoritesList;
    /**
     * False while a page request is in flight; onSuccess and onFailure set it back to true.
     */
    private boolean canLoadMore;
    /**
     * This is the next page to request. It moves on only when a page arrives, so it becomes 2
     * after the first one and a failed page is asked for again.
     */
    private int pageNumber;
    private View footerView;
    private TextView footerText;
    /**
     * Set once the adapter holds totalCount items. It blocks further scroll requests, and nothing
     * clears it.
     */
    private boolean noMoreData;
    private int totalCount;
    private ProgressBar footerProgress;
    private TextView emptyView;
    /**
     * Index of the last visible row, counting the footer, taken from onScroll.
     */
    private int lastVisibleIndex = 0;
    private int visibleItemCount;
    /**
     * Becomes true when the first successful page attaches the adapter to the list.
     */
    private boolean adapterSet;


    
    @Override
    public final void onSuccess(Object response) {

        super.onSuccess(response);
        if (response instanceof FavoritesListResponse) {
            // Releases the latch for any reply of this type, even one with a failed status, so a
            // later scroll can retry.
            canLoadMore = true;
            FavoritesListResponse result = (FavoritesListResponse) response;
            if (result.getStatus().equalsIgnoreCase("0")) {

                // The server total is re-read from each reply.
                totalCount = Integer.valueOf(result.getTotal());
                pageNumber++;
                for (Favorites item : result.getFavorites()) {
                    favoritesAdapter.add(new FavouriteItem(this, item.getName()));
                }
                // The first reply attaches the adapter, and the empty view is set only if that
                // first page had no items. Later replies only notify the adapter.
                if (!adapterSet) {
                    adapterSet = true;
                    if (favoritesAdapter.getCount() == 0) {
                        this.favoritesList.setEmptyView(emptyView);
                    }
                    this.favoritesList.setAdapter(favoritesAdapter);
                } else
                    this.favoritesAdapter.notifyDataSetChanged();

                // Exact equality: with pages of 10 and a total of 25, the end is reached on the
                // third reply, when the count goes 10, 20, 25.
                if (this.favoritesAdapter.getCount() == totalCount) {
                    footerText.setText("亲，没有更多数据了哦");
                    footerProgress.setVisibility(View.GONE);
                    noMoreData = true;
                }
            } else {

                footerProgress.setVisibility(View.GONE);
                footerText.setText("亲，网络不给力哦");
                // On a non-zero status, the footer shows the network message and getD's text
                // appears in a toast. pageNumber stays as it is, so the same page is requested
                // next time.
                Toast.makeText(this, result.getD(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public final void onFailure(String error) {

        super.onFailure(error);
        // Releases the latch so that the next scroll to the footer retries the same page.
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
                // After starting MainActivity, this screen is finished through ComomnUtil with
                // activityStack.
                ComomnUtil.finishActivity(this, activityStack);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myfavorites);

        footerView = this.getLayoutInflater().inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.listview_footerlabel);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.ProgressBar);
        footerText.setText("更多加载中……");
        footerProgress.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.textview_top_bar_center)).setText("收藏");
        
        ImageButton btn = ((ImageButton) findViewById(R.id.back_button));
        btn.setVisibility(View.VISIBLE);
        btn.setBackgroundResource(R.drawable.back_button);
        btn.setOnClickListener(this);
        btn = ((ImageButton) findViewById(R.id.home_button));
        btn.setVisibility(View.VISIBLE);
        btn.setBackgroundResource(R.drawable.home_button);
        btn.setOnClickListener(this);
        this.favoritesAdapter = new FavouritesAdapter(this, this);
        this.favoritesList = (ListView) findViewById(R.id.favoritesList);
        // The footer is added before any adapter is set, which makes the list one row longer than
        // the adapter.
        this.favoritesList.addFooterView(footerView);
        this.emptyView = (TextView) this.findViewById(R.id.empty_view);

        this.favoritesList.setOnScrollListener(this);
        canLoadMore = true;
        pageNumber = 1;
        noMoreData = false;
        try {

            loadingDialog.show();
            // The first request passes "0" as its first argument, while scroll requests pass "1".
            ApiRequests.listFavorites("0", String.valueOf(pageNumber), this);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.visibleItemCount = visibleItemCount;
        // For example, a first visible row of 5 with 6 rows visible gives a last visible index of
        // 10.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // 列表带一个页脚，所以最后一项的下标等于数据条数
        int itemsLastIndex = this.favoritesAdapter.getCount() - 1;
        int lastIndex = itemsLastIndex + 1;
        // With 10 favourites the footer is row 10. Loading starts only when row 10 is visible and
        // fewer than 11 rows are on screen, so a list that fits entirely on screen never loads
        // more by scrolling.
        if (this.lastVisibleIndex == lastIndex) {

            if (this.visibleItemCount != (lastIndex + 1)) {

                if (canLoadMore && !noMoreData) {

                    Log.i("LOADMORE", "loading...");
                    // Set before the request so that further scroll events cannot send the same
                    // page twice.
                    canLoadMore = false;

                    this.footerText.setText("更多加载中……");
                    this.footerProgress.setVisibility(View.VISIBLE);
                    try {

                        ApiRequests.listFavorites("1", String.valueOf(pageNumber),
                                this);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
