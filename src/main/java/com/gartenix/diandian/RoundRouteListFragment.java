/*
 * Builds the motorcade list for the outbound or return leg of a round-route search and wires it
 * back into the host activity. isReturnMode picks the layout, the schedule list that feeds the
 * rows, and the activity fields that receive the list view and the two header buttons. Saved stop
 * names, when present, become the button labels. The activity listens for item clicks and button
 * clicks on both legs, and it reaches this leg's views through those fields. Row i holds only the
 * motorcade name of schedule i in the displayed list.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.gartenix.aafoundation.model.Scheduling;

// 往返约车搜索结果Fragment
public final class RoundRouteListFragment extends Fragment {

    // 宿主Activity
    RoundRouteSearchResultActivity activity;

    // The system re-creates the fragment through this one; onCreateView takes the activity.
    public RoundRouteListFragment() {
    }

    /**
     * 构造方法
     */
    RoundRouteListFragment(RoundRouteSearchResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // getActivity() overrides the constructor argument, so a fragment re-created through the
        // no-argument constructor still finds its host.
        this.activity = (RoundRouteSearchResultActivity) getActivity();
        View view = null;
        ListView lv = null;
        Button upBtn = null;
        Button downBtn = null;
        // 区分出发/返回
        if (!this.activity.isReturnMode) {
            // 出发
            view = inflater.inflate(R.layout.round_route_common_search_result, null);
            upBtn = (Button) view.findViewById(R.id.ud_route_search_listview_header_left);
            downBtn = (Button) view.findViewById(R.id.ud_route_search_listview_header_right);
            // The list view and both buttons are stored on the activity; these fields are how it
            // reaches the outbound views after creation.
            this.activity.upListView = (ListView) view.findViewById(R.id.ud_route_search_listview);
            lv = this.activity.upListView;

            this.activity.upStopButton = upBtn;
            this.activity.downStopButton = downBtn;

            // 更新出发头部按钮
            if (this.activity.startUpName != null) {
                this.activity.upStopButton.setText(this.activity.startUpName);
            }
            if (this.activity.startDownName != null) {
                this.activity.downStopButton.setText(this.activity.startDownName);
            }
        } else {
            // 返回
            view = inflater.inflate(R.layout.round_route_common_search_result_2, null);
            upBtn = (Button) view.findViewById(R.id.ud_route_search_listview_header_left);
            downBtn = (Button) view.findViewById(R.id.ud_route_search_listview_header_right);
            this.activity.downListView = (ListView) view.findViewById(R.id.ud_route_search_listview);
            lv = this.activity.downListView;

            // On the return leg the same left and right header buttons are stored as searchButton
            // and pickButton, and their labels come from the second pair of saved names.
            this.activity.searchButton = upBtn;
            this.activity.pickButton = downBtn;

            // 更新返回头部按钮
            if (this.activity.startUpName2 != null) {
                this.activity.searchButton.setText(this.activity.startUpName2);
            }
            if (this.activity.startDownName2 != null) {
                this.activity.pickButton.setText(this.activity.startDownName2);
            }
        }

        // 生成适配器，并填装车队名称
        final MotorcadeItemAdapter sa = new MotorcadeItemAdapter(this.activity, getActivity());

        if (!this.activity.isReturnMode) {
            // 出发
            for (int i = 0, size = this.activity.displayedUpSchedulings.size(); i < size; i++) {
                // Rows follow the displayed list in order, so list position i matches element i of
                // displayedUpSchedulings, or of displayedDownSchedulings on the return leg.
                Scheduling scheduling = (Scheduling) this.activity.displayedUpSchedulings.get(i);
                String motorcadeName = scheduling.getMotorcade().getName();
                MotorcadeItem mi = new MotorcadeItem(this.activity, motorcadeName);
                sa.add(mi);
            }
        } else {
            // 返回
            for (int i = 0, size = this.activity.displayedDownSchedulings.size(); i < size; i++) {
                Scheduling scheduling = (Scheduling) this.activity.displayedDownSchedulings.get(i);
                String motorcadeName = scheduling.getMotorcade().getName();
                MotorcadeItem mi = new MotorcadeItem(this.activity, motorcadeName);
                sa.add(mi);
            }
        }
        // lv is whichever list view was chosen above, so the same adapter and listener wiring
        // serves either leg.
        lv.setAdapter(sa);
        lv.setOnItemClickListener(this.activity);
        upBtn.setOnClickListener(this.activity);
        downBtn.setOnClickListener(this.activity);

        return view;
    }
}
