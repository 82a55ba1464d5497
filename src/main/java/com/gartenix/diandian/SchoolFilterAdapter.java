/*
 * Backs the school search box's dropdown: it shows displayList and hands filtering to a
 * SchoolNameFilter, which is created on the first request. At construction it works out, for each
 * school, the set of pinyin-initial strings, so entry i of pinyinIndex belongs to school i. On its
 * first run the filter copies displayList into allSchools, then replaces displayList with each
 * result. The lock guards those copies.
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

import com.gartenix.aafoundation.model.SchoolModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class SchoolFilterAdapter extends BaseAdapter implements Filterable {

    // 宿主Activity
    private final SchoolSelectActivity activity;

    final Object lock = new Object();
    // 每个学校名称对应的拼音首字母组合
    List pinyinIndex;
    // 保存全部资料
    ArrayList allSchools;
    // 过滤结果的最大数量，不大于0时不限
    int maxResults;
    // 用于显示的数据列表
    List displayList;
    // 条目布局id
    private int itemLayoutId;
    // 装载子布局
    private LayoutInflater inflater;
    // 过滤对象
    private SchoolNameFilter filter;

    public SchoolFilterAdapter(SchoolSelectActivity activity, Context context, List resultList) {

        this.maxResults = 10;
        this.activity = activity;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayoutId = R.layout.title;
        this.displayList = resultList;
        // The index is built from the list in its given order, and the filter relies on that order
        // staying equal to allSchools, which is copied from this same list before any result
        // replaces it.
        this.pinyinIndex = buildPinyinIndex(resultList);
        // The final value is -1, so the filter returns every match without a cap.
        this.maxResults = -1;

    }

    // 生成每个学校名称的拼音首字母组合
    private List buildPinyinIndex(List schoolModels) {
        List pinyinIndex = new ArrayList();
        PinyinExpander exp = new PinyinExpander(activity);
        for (int i = 0; i < schoolModels.size(); i++) {
            pinyinIndex.add(exp.toPinyinVariants(((SchoolModel) schoolModels.get(i)).getName().toString()));
        }
        return pinyinIndex;
    }

    /**
     * The result follows the set's iteration order, not the order of the original school list.
     */
    public static List setToList(Set set) {
        return new ArrayList(set);
    }


    public int getCount() {
        return this.displayList.size();
    }

    public Filter getFilter() {
        // One filter is created lazily and kept, so every call to getFilter returns the same
        // instance.
        if (this.filter == null) {
            this.filter = new SchoolNameFilter(this);
        }
        return this.filter;
    }

    public Object getItem(int position) {

        return this.displayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is valid because both of its texts are overwritten below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.city_item, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.sc_item_title);
        TextView idView = (TextView) convertView.findViewById(R.id.sc_item_id);
        nameView.setText(((SchoolModel) this.displayList.get(position)).getName());
        // The id goes into the row's second text view, and SchoolItemClickListener reads it back
        // from there.
        idView.setText(((SchoolModel) this.displayList.get(position)).getId());
        return convertView;

    }

}
