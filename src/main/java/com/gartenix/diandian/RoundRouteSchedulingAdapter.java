/*
 * Adapts a list of Scheduling objects to an expandable list. Each group is one schedule, labelled
 * with its motorcade name. Each child is one of that schedule's details and shows its start time,
 * its remaining seats and a price. The list is the one the fragment passes in and is read on every
 * call, so changes to it appear after the view refreshes. Group and child ids are plain positions.
 */
package com.gartenix.diandian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.model.Stop;
import com.gartenix.aafoundation.model.Ticketprice;
import com.gartenix.aafoundation.packet.Constants;

import java.util.ArrayList;

// 线路适配器
public final class RoundRouteSchedulingAdapter extends BaseExpandableListAdapter {

    // 宿主Fragment
    final RoundRouteExpandFragment fragment;
    // 班次列表
    private ArrayList                    schedulings;

    public RoundRouteSchedulingAdapter(RoundRouteExpandFragment fragment, ArrayList schedulings) {
        this.fragment = fragment;
        this.schedulings = schedulings;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return ((Scheduling) schedulings.get(groupPosition)).getSchedulingdetails().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.rr_spd_item, null);

        // 获取价格策略
        Ticketprice tp = ((Scheduling) schedulings.get(groupPosition)).getTicketprice();

        // 1.拼装停车点名称
        StringBuffer stopsNames = new StringBuffer();
        ArrayList stops = ((Scheduling) schedulings.get(groupPosition)).getSchedulingdetails()
                .get(childPosition).getStops();
        for (int i = 0, size = stops.size(); i < size; i++) {
            final Stop stop = (Stop) stops.get(i);
            if (stop.getUp().equalsIgnoreCase("1")) {
                stopsNames.append(stop.getName()).append("、");
            }
        }
        // 去掉最后一个[、]
        if (stopsNames.length() > 0) {
            stopsNames.deleteCharAt(stopsNames.length() - 1);
        }

        Schedulingdetails sd = ((Scheduling) schedulings.get(groupPosition)).getSchedulingdetails()
                .get(childPosition);
        String preferential = ((Scheduling) schedulings.get(groupPosition)).getPreferential();

        TextView titleTV = (TextView) convertView.findViewById(R.id.rr_spd_item_content_title);
        // The start time is cut at its last colon, so 08:30:00 shows as 08:30.
        titleTV.setText(sd.getStart_time().substring(0, sd.getStart_time().lastIndexOf(":")));

        TextView remainTV = (TextView) convertView.findViewById(R.id.rr_spd_item_content_remain_seat);
        remainTV.setText("剩余:" + sd.getRemain_number() + "张");

        String price = "";
        // 根据用户及会员卡号决定使用何种价格
        if (Constants.user == null || Constants.user.getCard_number().equalsIgnoreCase("")) {
            // 无用户或无会员卡号
            price = tp.getNormal_price();
        } else {
            // This branch is reached only for a signed-in user with a card number. The
            // preferential flag is compared ignoring case, and any value other than "1" falls
            // through to the VIP price.
            if (preferential.equalsIgnoreCase("1")) {
                // 优惠班次，使用[促销价]
                price = tp.getPromotion_price();
            } else {
                // 否则使用[会员价]
                price = tp.getVip_price();
            }
        }

        TextView priceTV = (TextView) convertView.findViewById(R.id.rr_spd_item_content_price);
        // The price string from the ticket price record is shown as given, after a yuan sign.
        priceTV.setText("￥" + price);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the number of detail entries of the schedule at that group position.
        return ((Scheduling) schedulings.get(groupPosition)).getSchedulingdetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schedulings.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return schedulings.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        // Group rows reuse convertView when one is offered and reset only the name text.
        if (convertView == null) {
            // 1.加载视图
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.rr_spd_group,
                    null);
        }
        // 2.填装班车名称
        TextView tv = (TextView) convertView.findViewById(R.id.rr_spd_group_around_name);
        String name = ((Scheduling) schedulings.get(groupPosition)).getMotorcade().getName();

        tv.setText(name);

        return convertView;

    }

    @Override
    public boolean hasStableIds() {

        // Ids are positions, which shift when the list changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so that child clicks reach the activity the fragment
        // registers.
        return true;
    }

}
