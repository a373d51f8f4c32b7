package com.didi.biz.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.model.EFlightListModel;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * The flights the user picked before, one row each: the flight number over its departure and
 * arrival airports. The list is the caller's, refilled in place.
 */
public class FlightListAdapter extends BaseAdapter {

    private final Context context;
    private final List<EFlightListModel.FlightModel> flights;

    public FlightListAdapter(Context context, List<EFlightListModel.FlightModel> flights) {
        this.context = context;
        this.flights = flights;
    }

    @Override
    public int getCount() {
        return flights == null ? 0 : flights.size();
    }

    @Override
    public Object getItem(int position) {
        return flights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EFlightListModel.FlightModel flight = flights.get(position);
        return bind(context, convertView, parent, flight.getFlightNo(), flight.getAirportDepartName(),
                flight.getAirportArrivedName());
    }

    /** A flight_item row showing the flight number and "from - to", the airports' line hidden when both are empty. */
    static View bind(Context context, View convertView, ViewGroup parent, String flightNo, String from, String to) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.flight_item, parent, false);
        ((TextView) view.findViewById(R.id.flight_name)).setText(flightNo);
        TextView cities = (TextView) view.findViewById(R.id.flight_cities);
        boolean none = TextUtils.isEmpty(from) && TextUtils.isEmpty(to);
        cities.setText(none ? "" : (from == null ? "" : from) + " - " + (to == null ? "" : to));
        cities.setVisibility(none ? View.GONE : View.VISIBLE);
        return view;
    }
}
