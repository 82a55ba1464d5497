/*
 * Consumes every group click on the board list, so ExpandableListView skips its default expand and
 * collapse handling.
 */
package com.gartenix.diandian;

import android.view.View;
import android.widget.ExpandableListView;

final class BoardGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final BoardSelectActivity activity;

    BoardGroupClickListener(BoardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                      long id) {
        // Returning true marks the click as handled for every group position.
        return true;
    }
}
