/*
 * Routes taps on the booking screen's four city fields and three date fields to a picker. City
 * fields open BoardSelectActivity with a title extra, and date fields open CalendarActivity. Each
 * field has its own request code from 0 to 6, which comes back with the picker's result so the
 * activity can tell which field the choice belongs to.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.view.View;

final class LaunchPickerClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();

        // Views are compared by identity, and a tap on any other view starts nothing.
        if (view == activity.startCityView1) {
            intent.setClass(activity, BoardSelectActivity.class);
            intent.putExtra("title", "选择城市");
            activity.startActivityForResult(intent, 0);
        }
        else if (view == activity.endCityView1) {
            intent.setClass(activity, BoardSelectActivity.class);
            intent.putExtra("title", "选择城市");
            activity.startActivityForResult(intent, 1);
        }
        else if (view == activity.startCityView2) {
            intent.setClass(activity, BoardSelectActivity.class);
            intent.putExtra("title", "选择城市");
            activity.startActivityForResult(intent, 2);
        }
        else if (view == activity.endCityView2) {
            intent.setClass(activity, BoardSelectActivity.class);
            intent.putExtra("title", "选择城市");
            activity.startActivityForResult(intent, 3);
        }
        else if (view == activity.pageViews.get(0).findViewById( R.id.dateTextView)) {
            intent.setClass(activity, CalendarActivity.class);
            activity.startActivityForResult(intent, 4);
        }
        else if (view == activity.pageViews.get(1).findViewById( R.id.dateTextView1)) {
            intent.setClass(activity, CalendarActivity.class);
            activity.startActivityForResult(intent, 5);
        }
        else if (view == activity.pageViews.get(1).findViewById(R.id.dateTextView2)) {
            intent.setClass(activity, CalendarActivity.class);
            activity.startActivityForResult(intent, 6);
        }
    }

    LaunchPickerClickListener(BookticketActivity activity) {
        super();
        this.activity = activity;
    }
    final BookticketActivity activity;
}
