/*
 * Consumes every group click on the round-route expandable list by returning true, so a tap
 * neither collapses nor expands a group.
 */
package com.gartenix.diandian;

import android.view.View;
import android.widget.ExpandableListView;

// 监听上路/返程列表Group
final class RoundRouteGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final RoundRouteExpandFragment fragment;

    RoundRouteGroupClickListener(RoundRouteExpandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        return true;
    }

}
