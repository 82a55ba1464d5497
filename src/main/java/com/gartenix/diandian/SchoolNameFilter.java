/*
 * Filters the adapter's schools on a background thread, as Filter does, and publishes the matches
 * on the UI thread. The first run snapshots displayList into allSchools, so later runs search the
 * full list even after results have replaced displayList. An empty query returns a copy of every
 * school. Otherwise a school matches when the lowercased query appears in its lowercased name or
 * in one of its pinyin-initial strings, so bj matches any school whose initials contain bj.
 */
package com.gartenix.diandian;

import android.widget.Filter;

import com.gartenix.aafoundation.model.SchoolModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class SchoolNameFilter extends Filter {

    final SchoolFilterAdapter adapter;

    SchoolNameFilter(SchoolFilterAdapter adapter) {
        this.adapter = adapter;
    }

    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults result = new FilterResults();

        // 初始化全部资料表
        if (this.adapter.allSchools == null) {
            synchronized (this.adapter.lock) {
                // The snapshot is taken only while displayList still holds the full list, because
                // allSchools stays non-null after this first run.
                this.adapter.allSchools = new ArrayList(this.adapter.displayList);
            }
        }

        // 如果没有要查询的筛选条件
        if ((prefix == null) || (prefix.length() == 0)) {
            synchronized (this.adapter.lock) {
                ArrayList list = new ArrayList(this.adapter.allSchools);
                result.values = list;
                result.count = list.size();
            }
        } else {
            String prefixString = prefix.toString().toLowerCase();
            ArrayList items = this.adapter.allSchools;
            int count = items.size();

            Set<SchoolModel> newItems = new HashSet<SchoolModel>(count);

            for (int i = 0; i < count; i++) {
                SchoolModel item = (SchoolModel) items.get(i);
                String schoolName = item.getName().toString().toLowerCase();
                // pinyinIndex.get(i) must be the set for school i of allSchools; this holds
                // because both come from the same list in the same order.
                for (String pinyin : (Set<String>)this.adapter.pinyinIndex.get(i)) {

                    String variant = pinyin.toString().toLowerCase();
                    if (variant.indexOf(prefixString) != -1) {
                        newItems.add(item);
                        continue;
                    }

                    if (schoolName.indexOf(prefixString) != -1) {
                        newItems.add(item);
                    }
                }

                // With maxResults set to 10, the scan stops once 10 distinct schools are
                // collected; at -1 it scans every school.
                if ((this.adapter.maxResults > 0) && (newItems.size() > this.adapter.maxResults - 1)) {
                    break;
                }
            }
            // The HashSet keeps a school once even when several variants match, and the list order
            // is the set's order.
            result.values = SchoolFilterAdapter.setToList(newItems);
            result.count = newItems.size();
        }

        return result;
    }

    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.displayList = (List) results.values;
        // A non-empty result redraws the dropdown; an empty one invalidates it, which tells the
        // view that the data is no longer valid.
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
