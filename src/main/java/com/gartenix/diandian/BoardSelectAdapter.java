/*
 * Backs a filterable list of boards, each row showing the item's text and a subtitle. At
 * construction every item gets a set of pinyin abbreviation search keys, stored at the same index
 * as the item. BoardSelectFilter reads those keys, the lock and the maxResults cap from this
 * adapter. On its first run it snapshots the full list into originalItems, and after each run it
 * swaps items for the filtered list, which getView then renders.
 */
package com.gartenix.diandian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class BoardSelectAdapter extends BaseAdapter implements Filterable {
    public BoardSelectAdapter(BoardSelectActivity activity, Context context, List items, ArrayList subtitles) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = R.layout.board_list_item;
        this.activity = activity;
        this.items = items;
        mode = 0;
        // searchKeys.get(i) belongs to items.get(i) as given here, and the filter relies on
        // originalItems keeping this same order.
        searchKeys = buildSearchKeys(items);
        // The value -1 replaces the field's default of 10, and the filter caps results only when
        // this is positive, so no cap applies.
        maxResults = -1;
        this.subtitles = subtitles;
    }

    private List buildSearchKeys(List list) {
        List keys = new ArrayList();
        new PinyinCombinations(activity);

        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            keys.add(PinyinCombinations.toPinyinAbbreviations(obj.toString()));
        }

        return keys;
    }

    /**
     * Copies in the set's iteration order, so a LinkedHashSet keeps its insertion order.
     */
    public static List toList(Set set) {
        List items = new ArrayList();
        items.addAll(set);

        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Filter getFilter() {
        if (boardFilter == null) {
            boardFilter = new BoardSelectFilter(this);
        }

        return boardFilter;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions in the current list, so they change whenever a filter result replaces
        // items.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
        	convertView = inflater.inflate(R.layout.board_list_item, null);
        }

        ((TextView) convertView.findViewById(R.id.text)).setText(items.get(position).toString());
        // After a query, the subtitle is found at the item's index in the full list originalItems.
        ((TextView) convertView.findViewById(R.id.sub_text)).setText((CharSequence) subtitles.get(originalItems == null ? position : originalItems.indexOf(items.get(position))));
        
        return convertView;
    }

    final BoardSelectActivity activity;
    List			items;
    ArrayList 		originalItems;
    int             maxResults   = 10;
    final Object    lock 		 = new Object();
    private int     mode         = 0;
    List            searchKeys;
    private BoardSelectFilter boardFilter;
	private ArrayList subtitles;
	private LayoutInflater inflater;
	private int layoutResId;
}
