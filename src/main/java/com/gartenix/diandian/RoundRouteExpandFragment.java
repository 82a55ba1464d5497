/*
 * Shows the host activity's outbound or return schedules as an expandable list whose groups are
 * motorcades and whose children are departures. The activity's isReturnMode picks both the footer
 * view and the schedule list. Only outbound mode also registers the activity as the scroll
 * listener. Child clicks go to the activity and group clicks to a listener that consumes them, and
 * every group is expanded once the adapter is set.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

// 往返约车搜索结果Fragment
public final class RoundRouteExpandFragment extends Fragment {

    // 宿主Activity
    RoundRouteSearchResultActivity activity;
    // 展开列表
    private ExpandableListView elv;

    private RoundRouteSchedulingAdapter rrsa;

    // The system re-creates the fragment through this one; onCreateView takes the activity.
    public RoundRouteExpandFragment() {
    }

    /**
     * The activity given here is replaced in onCreateView by getActivity(), so the view binds to
     * the current host.
     */
    RoundRouteExpandFragment(RoundRouteSearchResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.activity = (RoundRouteSearchResultActivity) getActivity();
        View view = inflater.inflate(R.layout.round_route_details_activity, null);

        // 初始化列表
        this.elv = (ExpandableListView) view.findViewById(R.id.ud_route_search_listview);

        // 添加列表底部视图
        if (!this.activity.isReturnMode) {
            this.elv.addFooterView(this.activity.footerView);
            this.elv.setOnScrollListener(this.activity);
        } else {
            this.elv.addFooterView(this.activity.loadMoreView);
        }

        if (!this.activity.isReturnMode) {
            rrsa = new RoundRouteSchedulingAdapter(this, this.activity.upListSchedulings);
        } else {
            rrsa = new RoundRouteSchedulingAdapter(this, this.activity.downListSchedulings);
        }

        this.elv.setAdapter(rrsa);

        // 设置列表监听器
        this.elv.setOnGroupClickListener(new RoundRouteGroupClickListener(this));
        this.elv.setOnChildClickListener(this.activity);

        // The group count comes from the adapter, so expansion must follow setAdapter; since group
        // clicks are consumed, the groups stay open.
        for (int i = 0, size = rrsa.getGroupCount(); i < size; i++) {
            // 全部展开
            this.elv.expandGroup(i);
        }

        return view;
    }
}
