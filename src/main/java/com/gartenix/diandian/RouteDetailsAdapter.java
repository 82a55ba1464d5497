/*
 * Adapts the host activity's schedulings list to an expandable list of motorcades and their
 * departures. The list is read through the activity field on every call, so a change made there
 * appears once the view is notified. Each child row shows a start time, the remaining seats and a
 * price, chosen by the signed-in user's membership and the schedule's preferential flag. Each
 * group row shows the motorcade name. Rows reuse convertView when the list supplies one, and every
 * id is a position.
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
import java.util.HashSet;
import java.util.Iterator;

// 线路适配器
final class RouteDetailsAdapter extends BaseExpandableListAdapter {

    // 宿主Activity
    final RouteDetailsActivity activity;

    RouteDetailsAdapter(RouteDetailsActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return ((Scheduling) activity.schedulings.get(groupPosition)).getSchedulingdetails().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Reuse is possible because every child row sets all three text views it shows, so nothing
        // from an earlier row is left behind.
        if (convertView == null) {

            convertView = activity.getLayoutInflater().inflate(R.layout.rr_spd_item, null);
        }

        // 获取价格策略
        Ticketprice tp = ((Scheduling) this.activity.schedulings.get(groupPosition)).getTicketprice();

        // 1.拼装停车点名称
        StringBuffer stopsNames = new StringBuffer();
        ArrayList stops = ((Scheduling) this.activity.schedulings.get(groupPosition))
                .getSchedulingdetails().get(childPosition).getStops();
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

        Schedulingdetails sd = ((Scheduling) this.activity.schedulings.get(groupPosition))
                .getSchedulingdetails().get(childPosition);
        String preferential = ((Scheduling) this.activity.schedulings.get(groupPosition)).getPreferential();

        TextView titleTV = (TextView) convertView.findViewById(R.id.rr_spd_item_content_title);
        // The text up to the last colon is kept, so a start time of 07:45:00 shows as 07:45.
        titleTV.setText(sd.getStart_time().substring(0, sd.getStart_time().lastIndexOf(":")));

        TextView remainTV = (TextView) convertView.findViewById(R.id.rr_spd_item_content_remain_seat);
        // The remaining count is joined into the label as is, so 5 gives 剩余:5张.
        remainTV.setText("剩余:" + sd.getRemain_number() + "张");

        String price = "";
        // 根据用户及会员卡号决定使用何种价格
        if (Constants.user == null || Constants.user.getCard_number().equalsIgnoreCase("")) {
            // 无用户或无会员卡号
            price = tp.getNormal_price();
        } else {
            // This branch is reached only when Constants.user is set and has a card number. The
            // flag "1" is matched ignoring case, and every other value gives the VIP price.
            if (preferential.equalsIgnoreCase("1")) {
                // 优惠班次，使用[促销价]
                price = tp.getPromotion_price();
            } else {
                // 否则使用[会员价]
                price = tp.getVip_price();
            }
        }

        TextView priceTV = (TextView) convertView.findViewById(R.id.rr_spd_item_content_price);
        // The price string from the schedule's Ticketprice is shown unchanged after a yuan sign.
        priceTV.setText("￥" + price);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has as many children as its schedule has detail entries, and getChild indexes
        // the same list.
        return ((Scheduling) this.activity.schedulings.get(groupPosition)).getSchedulingdetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.activity.schedulings.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        // The group count follows the activity's current list, so it changes whenever that list is
        // replaced or edited.
        return this.activity.schedulings.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // An offered convertView is reused, and only the name text is reset further down.
        if (convertView == null) {
            // 1.加载视图
            convertView = activity.getLayoutInflater().inflate(R.layout.rr_spd_group, null);
        }

        // 获取某趟班车所有班次的停靠点名
        ArrayList schedulingdetails = ((Scheduling) this.activity.schedulings.get(groupPosition))
                .getSchedulingdetails();

        // 装配所有停车点名称
        HashSet nameSet = new HashSet();

        for (int i = 0, countA = schedulingdetails.size(); i < countA; i++) {
            final Schedulingdetails sd = (Schedulingdetails) schedulingdetails.get(i);
            for (int j = 0, countB = sd.getStops().size(); j < countB; j++) {
                final Stop stop = sd.getStops().get(j);
                if (stop.getUp().equalsIgnoreCase("0")) {
                    nameSet.add(stop);
                }
            }
        }

        StringBuffer nameSB = new StringBuffer();

        Iterator nameIt = nameSet.iterator();
        while (nameIt.hasNext()) {
            final Stop stop = (Stop) nameIt.next();
            nameSB.append(stop.getName()).append("、");
        }

        if (nameSB.length() > 0) {
            nameSB.deleteCharAt(nameSB.length() - 1);
        }

        // 2.填装班车名称
        TextView tv = (TextView) convertView.findViewById(R.id.rr_spd_group_around_name);
        // The visible group label is the motorcade name of the schedule.
        String name = ((Scheduling) this.activity.schedulings.get(groupPosition)).getMotorcade().getName();

        tv.setText(name);

        return convertView;

    }

    @Override
    public boolean hasStableIds() {

        // Position-based ids change when the list changes, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children can be selected, so child clicks are delivered to the list's child click
        // listener.
        return true;
    }

}
