/*
 * Adapts a list of cities to rows inflated from the hot city item layout, each row showing only
 * the city's name. A null list gives zero rows.
 */
package com.didi.biz.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.model.City;
import com.didi.es.psngr.R;

import java.util.List;

/** The city picker's hot cities, one name a row. */
public class HotCityAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference; with no update method, the rows always reflect this one list.
     */
    private final List<City> cities;

    public HotCityAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is offered for reuse; a reused row just gets the new name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_city_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.cityName)).setText(cities.get(position).getCityName());
        return convertView;
    }
}
