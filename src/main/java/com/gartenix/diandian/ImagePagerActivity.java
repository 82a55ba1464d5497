/*
 * Shows a full-screen pager of images named by asset paths, with a row of dot indicators. onCreate
 * reads the "urls" array and the "position" extra, adds one dot per url, hands the urls to
 * ImagePagerAdapter and marks the starting dot. Later page changes go to ImageDotsPageListener,
 * which is given this activity. loadBitmap decodes an asset and stores it in the shared
 * Constants.imageCache as a soft reference, returning the cached bitmap while it is still alive.
 * onDestroy recycles every cached bitmap and empties the cache.
 */
package com.gartenix.diandian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.gartenix.aafoundation.packet.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 点点查看大图的Activity
 * 
 */
public class ImagePagerActivity extends Activity {
	ViewPager					viewPager;
	/**
	 * Entry i is the dot for urls[i], so a page position indexes this list directly.
	 */
	ArrayList<ImageView>			indicators	= new ArrayList();
	private LinearLayout		indicatorContainer;

	/**
	 * 描述：根据路径加载bitmap
	 */
	final Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		// A cache hit is used only if the soft reference still holds a bitmap that has not been
		// recycled; otherwise the asset is decoded again and the entry replaced.
		if (Constants.imageCache.containsKey(url)) {
			SoftReference<Bitmap> myReference = Constants.imageCache.get(url);
			bitmap = myReference.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				Log.i("GARTENIX", "use cache soft reference");
				return bitmap;
			}
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// set can be recycled
		options.inPurgeable = true;
		// set can be shared
		options.inInputShareable = true;
		try {
			// url is a path inside the app's assets; on an IOException bitmap stays null, and that
			// null is still cached and returned.
			InputStream in = getAssets().open(url);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Constants.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
		return bitmap;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_image_pager);

		indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);

                Bundle extra = getIntent().getExtras();
		String[] urls;
                urls=extra.getStringArray("urls");
		// Each dot is 8 by 8 with 5 on the left and right, in pixels, since these LayoutParams
		// take raw values.
		LayoutParams  params = new LayoutParams(8, 8);
		params.setMargins(5, 0, 5, 0);
		for (int i = 0; i < urls.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.dot_noraml);
			indicatorContainer.addView(imageView, params);
			indicators.add(imageView);

		}
		int pagerPosition = extra.getInt("position");
		viewPager = (ViewPager) findViewById(R.id.image_pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this, urls);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(pagerPosition);
		// The starting dot gets the pressed image while the others keep dot_noraml; pagerPosition
		// has to lie within urls.length.
		this.indicators.get(pagerPosition).setBackgroundResource(R.drawable.dot_pressed);
		viewPager.setOnPageChangeListener(new ImageDotsPageListener(this));

	}

	@Override
	protected void onDestroy() {
		// Walks the shared cache, so every bitmap in it is recycled, whichever screen loaded it.
		Iterator iterator = Constants.imageCache.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			SoftReference<Bitmap> softReference = (SoftReference<Bitmap>) entry.getValue();
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					Log.d("GARTENIX", "recycle the bitmap");
					bitmap.recycle();
				}
				softReference.clear();
			}

		}
		// The cache is cleared after the loop, so the next load finds no stale entries.
		Constants.imageCache.clear();
		super.onDestroy();
	}
}
