/*
 * Shows the legs of a transfer flight as list rows through FlightListAdapter.bind, so each leg
 * gets the same flight_item row as a saved flight. Each row has the flight number on top and "from
 * - to" below, and the airports' line is hidden when both names are empty.
 */
package com.didi.biz.flight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.biz.flight.model.FlightInfoModel;

import java.util.List;

/**
 * The legs of a flight with a transfer, one row each: the flight number over the leg's departure
 * and arrival airports.
 */
public class FlightTransferAdapter extends BaseAdapter {

    private final Context context;
    private final List<FlightInfoModel> legs;

    public FlightTransferAdapter(Context context, List<FlightInfoModel> legs) {
        this.context = context;
        this.legs = legs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be set on a list before any legs
        // arrive.
        return legs == null ? 0 : legs.size();
    }

    @Override
    public Object getItem(int position) {
        return legs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the row and not the leg when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightInfoModel leg = legs.get(position);
        // convertView is passed on so that bind fills in a recycled row instead of inflating a new
        // one.
        return FlightListAdapter.bind(context, convertView, parent, leg.getFlightNo(), leg.getAirportDepartName(),
                leg.getAirportArrivedName());
    }
}
