/*
 * Feeds a list of airport entries to an Android list view, one row per entry showing only its
 * display name. Rows are recycled through a view holder kept as the row's tag, so the name view is
 * looked up only when a row is first inflated. setAirports swaps the backing list and triggers a
 * redraw.
 */
package com.didi.es.biz.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.biz.stationpoint.model.AirPortAddress;
import com.didi.es.psngr.R;

import java.util.List;

public class AirportAdapter extends BaseAdapter {
    static final class ViewHolder {
        public TextView nameView;
    }

    /**
     * Not final so setAirports can replace it. It is held by reference, and a null list would make
     * getCount throw.
     */
    private List<AirPortAddress.AirPort> airports;
    private final LayoutInflater inflater;

    public AirportAdapter(Context context, List<AirPortAddress.AirPort> airports) {
        this.airports = airports;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return airports.size();
    }

    @Override
    public Object getItem(int position) {
        return airports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.airport_staion_item, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.airport_station_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AirPortAddress.AirPort airport = airports.get(position);
        viewHolder.nameView.setText(airport.getDisplayname());
        return convertView;
    }

    public void setAirports(List<AirPortAddress.AirPort> airports) {
        this.airports = airports;
        notifyDataSetChanged();
    }

}
