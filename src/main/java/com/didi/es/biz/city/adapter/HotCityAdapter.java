/*
 * Feeds a list view with plain hot-city rows built from hot_city_item, each showing only the city
 * name. Rows are recycled through a ViewHolder kept as the view's tag. Its SectionIndexer methods
 * return fixed values: no sections, and 0 for every lookup.
 */
package com.didi.es.biz.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.es.biz.common.model.eConfig.City;
import com.didi.es.psngr.R;

import java.util.List;

public class HotCityAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private List<City> cities = null;

    public HotCityAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the constructor stores the caller's list reference as given.
        return this.cities.size();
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
        final ViewHolder viewHolder;
        final City mContent = cities.get(position);
        // The name view is looked up only for a new row; a recycled row already carries its
        // holder, and the name is set again on both paths.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_city_item, null);
            viewHolder.cityName = (TextView) convertView.findViewById(R.id.cityName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cityName.setText(mContent.getCityName());

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    final static class ViewHolder {
        TextView cityName;
    }
}
