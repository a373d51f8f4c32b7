/*
 * Shows a schedule's orders in a ListView with the platform two-line row layout: the first line
 * joins the from and to addresses, the second formats the departure time with the trip start
 * pattern. A null list counts as empty, while getItem and getView index the list directly and are
 * reached only for positions below getCount.
 */
package com.didi.biz.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;

import java.util.List;

/**
 * The orders of a schedule in the schedule list, one a row: where it goes from and to, and when
 * it leaves.
 */
public class OrderListAdapter extends BaseAdapter {
    private final Context context;
    private final List<EOrderInfoModel> orders;

    public OrderListAdapter(Context context, List<EOrderInfoModel> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        EOrderInfoModel.OrderDetail detail = orders.get(position).getOrderDetail();
        TextView route = (TextView) convertView.findViewById(android.R.id.text1);
        TextView time = (TextView) convertView.findViewById(android.R.id.text2);
        // A missing detail clears both lines, since a recycled row may still show another order's
        // text.
        if (detail == null) {
            route.setText("");
            time.setText("");
        } else {
            route.setText(detail.getAddrFrom() + " - " + detail.getAddrTo());
            time.setText(ClickUtils.formatTime(detail.getDepartTime(), context.getString(R.string.trip_start_time_formart)));
        }
        return convertView;
    }
}
