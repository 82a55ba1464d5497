/*
 * Value holder for one row of the chedui list: title, subtitle, info text and an image path that
 * the list adapter appends to its fixed image prefix.
 */
package com.gartenix.diandian;

final class CheduiItem {
    final CheduiListActivity activity;

    public String title;
    public String subtitle;
    public String info;
    public String imagePath;

    public CheduiItem(CheduiListActivity activity, String title, String subtitle, String info,
                      String imagePath) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.info = info;
        this.imagePath = imagePath;
    }
}
