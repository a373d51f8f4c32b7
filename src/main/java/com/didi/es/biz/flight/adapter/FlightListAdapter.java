/*
 * Shows flights in a list view, one row per flight with its flight number and, when either airport
 * name is present, a second line built from a resource format string. Rows are recycled through a
 * view holder kept as the row tag. The list passed in is held by reference and never copied, so
 * its size at each call drives the count.
 */
package com.didi.es.biz.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.car.model.EFlightListModel;
import com.didi.es.psngr.R;

import java.util.ArrayList;

public class FlightListAdapter extends BaseAdapter {

    static final class ViewHolder {
        public TextView flightNameView;
        public TextView citiesView;
    }

    private final ArrayList<EFlightListModel.FlightModel> flights;
    private final Context context;
    private final String citiesFormat;

    public FlightListAdapter(Context context, ArrayList<EFlightListModel.FlightModel> flights) {
        this.context = context;
        this.flights = flights;
        // Read once so each row formats without a resource lookup. The string takes the departure
        // name first, then the arrival name.
        this.citiesFormat = context.getResources().getString(R.string.flight_cities);
    }

    @Override
    public int getCount() {
        return flights.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        if (position >= flights.size()) {
            return null;
        }
        return flights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.flight_item, parent, false);
            viewHolder.flightNameView = (TextView) convertView.findViewById(R.id.flight_name);
            viewHolder.citiesView = (TextView) convertView.findViewById(R.id.flight_cities);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A position past the end returns the row without filling it.
        if (position >= flights.size()) {
            return convertView;
        }

        EFlightListModel.FlightModel flight = flights.get(position);
        viewHolder.flightNameView.setText(flight.getFlightNo());
        // The line hides only when both names are empty; with one empty it still shows, leaving
        // that slot blank. VISIBLE is set again because a recycled row may have been hidden for an
        // earlier flight.
        if (TextUtils.isEmpty(flight.getAirportDepartName()) && TextUtils.isEmpty(flight.getAirportArrivedName())) {
            viewHolder.citiesView.setVisibility(View.GONE);
        } else {
            String citiesStr = String.format(citiesFormat, flight.getAirportDepartName(), flight.getAirportArrivedName());
            viewHolder.citiesView.setText(citiesStr);
            viewHolder.citiesView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
