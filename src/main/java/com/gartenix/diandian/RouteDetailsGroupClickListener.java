/*
 * Consumes every group click on the route details list by returning true, so a tap does not
 * collapse or expand a group.
 */
package com.gartenix.diandian;

import android.view.View;
import android.widget.ExpandableListView;

// 监听上路/返程列表Group
final class RouteDetailsGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final RouteDetailsActivity activity;

    RouteDetailsGroupClickListener(RouteDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        
        return true;
    }

}
