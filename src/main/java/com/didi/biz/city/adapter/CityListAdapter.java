package com.didi.biz.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.es.model.City;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * The city picker's list of all cities, sorted by group name (an initial letter): a row shows its
 * group's letter above it when it is the first row of the group. A section is the upper-case
 * initial's char code, as the side bar's letters give it.
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private List<City> cities;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    /** Shows the given list (the search's matches, or all cities again). */
    public void updateList(List<City> cityList) {
        this.cities = cityList;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item, parent, false);
        }
        City city = cities.get(position);
        View letterLayout = convertView.findViewById(R.id.city_latter_layout);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            letterLayout.setVisibility(View.VISIBLE);
            ((TextView) letterLayout.findViewById(R.id.city_letter)).setText(city.getGroupName());
        } else {
            letterLayout.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.cityName)).setText(city.getCityName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first row of the group whose initial is that char code, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String group = cities.get(position).getGroupName();
        return group == null || group.isEmpty() ? -1 : Character.toUpperCase(group.charAt(0));
    }
}
