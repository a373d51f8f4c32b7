/*
 * Binds a list of AirPortModel to rows whose text view shows the airport name; setAirports swaps
 * the list and redraws.
 */
package com.didi.biz.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.model.AirPortModel;
import com.didi.es.psngr.R;

import java.util.List;

/** The airport search's airports of the city (or the search's matches), one name a row. */
public class AirPortAdapter extends BaseAdapter {
    private final Context context;
    private List<AirPortModel> airports;

    public AirPortAdapter(Context context, List<AirPortModel> airports) {
        this.context = context;
        this.airports = airports;
    }

    public void setAirports(List<AirPortModel> airports) {
        this.airports = airports;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never calls getItem or getView on it.
        return airports == null ? 0 : airports.size();
    }

    @Override
    public Object getItem(int position) {
        return airports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an airport across setAirports.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row and inflates the layout only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.airport_staion_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.airport_station_name)).setText(airports.get(position).getAirportName());
        return convertView;
    }
}
