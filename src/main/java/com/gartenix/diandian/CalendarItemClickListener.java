/*
 * Turns a tap on a calendar grid cell into a chosen date and returns it as the result of
 * CalendarActivity. Only cells between the adapter's start and end positions react. The weekday
 * comes from the cell's column. The result holds a dash-joined date and a three-part display
 * array, and then the activity finishes.
 */
package com.gartenix.diandian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarActivity activity;

    CalendarItemClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int startPosition = activity.calendarAdapter.getStartPosition();
        int endPosition = activity.calendarAdapter.getEndPosition();
        // Both bounds at -1 means the adapter has no selectable days, so every tap is ignored.
        if (startPosition == -1 && endPosition == -1) {
            return;
        }
        if (startPosition <= position && position <= endPosition) {
            // Keeps only the text before the first dot, so cell text "15.x" gives day "15".
            String day = activity.calendarAdapter.getDayText(position).split("\\.")[0];
            String year = activity.calendarAdapter.getCurrentYear();
            String month = activity.calendarAdapter.getCurrentMonth();
            String week = "";
            // Columns start on Sunday, so position 10 falls in column 3 and gets the Wednesday
            // label.
            switch (position % 7) {
                case 0:
                    week = "周日";
                    break;
                case 1:
                    week = "周一";
                    break;
                case 2:
                    week = "周二";
                    break;
                case 3:
                    week = "周三";
                    break;
                case 4:
                    week = "周四";
                    break;
                case 5:
                    week = "周五";
                    break;
                case 6:
                    week = "周六";
                    break;
            }
            Intent intent = new Intent();
            intent.putExtra("date", year + "-" + month + "-" + day);
            // The array holds the weekday, then the month with its suffix, then the day.
            intent.putExtra("result", new String[]{week, month + "月", day});
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
