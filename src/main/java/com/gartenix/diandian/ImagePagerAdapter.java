/*
 * Pages full images from a URL array for ImagePagerActivity. It builds a new page view for each
 * position and fills it with a bitmap from the activity's loadBitmap.
 */
package com.gartenix.diandian;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class ImagePagerAdapter extends PagerAdapter {
    final ImagePagerActivity activity;

    private String[] imageUrls;
    private LayoutInflater inflater;

    ImagePagerAdapter(ImagePagerActivity activity, String[] imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.inflater = activity.getLayoutInflater();

    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {

        return imageUrls.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false, so the page gets the pager's layout params without being added
        // yet; addView below attaches it.
        View rootView = inflater.inflate(R.layout.item_image_pager, view, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image);

        // loadBitmap runs on the calling thread each time a page is created, so a page that is
        // destroyed and rebuilt loads its bitmap again.
        Bitmap bitmap = activity.loadBitmap(imageUrls[position]);
        imageView.setImageBitmap(bitmap);
        view.addView(rootView, 0);
        return rootView;

    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself.
        return view.equals(object);
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
