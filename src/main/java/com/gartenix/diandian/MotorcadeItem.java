/*
 * Holds one motorcade name for a list row, together with the search result activity that owns the
 * row.
 */
package com.gartenix.diandian;

// 车组条目
final class MotorcadeItem {
    final RoundRouteSearchResultActivity activity;
    // 车组名称
    public String motorcadeName;

    public MotorcadeItem(RoundRouteSearchResultActivity activity, String motorcadeName) {
        this.activity = activity;
        this.motorcadeName = motorcadeName;
    }
}
