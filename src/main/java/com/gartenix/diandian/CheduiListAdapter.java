/*
 * Renders CheduiItem rows for CheduiListActivity and reuses recycled row views. Each row's image
 * loads through the activity's image loader and display options. One FadeInImageListener per
 * adapter fades an image in the first time its URL finishes loading.
 */
package com.gartenix.diandian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class CheduiListAdapter extends ArrayAdapter<CheduiItem> {
    final CheduiListActivity activity;
    private ImageLoadingListener imageLoadingListener = new FadeInImageListener();

    public CheduiListAdapter(CheduiListActivity activity, Context context) {
        super(context, 0);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootview = convertView;

        // Inflates only when the list has no recycled view; every field of a recycled row is
        // reassigned below.
        if (rootview == null) {
            rootview = activity.getLayoutInflater().inflate(R.layout.layout_chedui_list_item, null);
        }
        ImageView imageView = (ImageView) rootview.findViewById(R.id.checdui_item_image);
        // imagePath is appended directly to the fixed prefix, with no separator added.
        activity.imageLoader.displayImage("http://images.example/diandian" + getItem(position).imagePath, imageView,
                activity.displayOptions, imageLoadingListener);
        TextView titleTxt = (TextView) rootview.findViewById(R.id.checdui_item_title);
        titleTxt.setText(getItem(position).title);
        TextView subTitleTxt = (TextView) rootview.findViewById(R.id.checdui_item_subtitle);
        subTitleTxt.setText(getItem(position).subtitle);
        // A TextView's marquee scrolls only while it is selected, so long subtitle and info text
        // can move.
        subTitleTxt.setSelected(true);
        TextView infoTxt = (TextView) rootview.findViewById(R.id.checdui_item_info);
        infoTxt.setText(getItem(position).info);
        infoTxt.setSelected(true);
        return rootview;
    }
}
