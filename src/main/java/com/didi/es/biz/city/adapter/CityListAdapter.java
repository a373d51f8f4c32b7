/*
 * Feeds a list view with city rows, each showing the city name and, on the first row of its group,
 * a header with the group name. A row's section is the upper-cased first character of its group
 * name, used as an int. getView asks getSectionForPosition for that value, then asks
 * getPositionForSection for the first row that carries it, and shows the header only when the two
 * positions match. setCities swaps the backing list and asks the view to redraw.
 */
package com.didi.es.biz.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.es.biz.common.model.eConfig.City;
import com.didi.es.psngr.R;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    /**
     * Must be non-null for getCount, getItem and getView; only getSectionForPosition checks for
     * null.
     */
    private List<City> cities = null;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setCities(List<City> cityList) {
        this.cities = cityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // A new row is inflated and its two child views are cached in a ViewHolder tag. A recycled
        // row reuses that tag, so the header visibility has to be set again below on every call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
            viewHolder.cityName = (TextView) convertView.findViewById(R.id.cityName);
            viewHolder.letterLayout = (RelativeLayout) convertView.findViewById(R.id.city_latter_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        View view = viewHolder.letterLayout;
        int section = getSectionForPosition(position);
        // Example: group names "b", "B", "C" at rows 0, 1, 2 give sections 66, 66, 67. The scan
        // for 66 stops at row 0, so rows 0 and 2 show headers and row 1 hides its header.
        if (position == getPositionForSection(section)) {
            viewHolder.letterLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) view.findViewById(R.id.city_letter);
            String groupName = mContent.getGroupName();
            textView.setText(groupName);
        } else {
            viewHolder.letterLayout.setVisibility(View.GONE);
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
        // Scans from the top and returns the first row whose upper-cased group initial equals the
        // section, or -1 when none does; every group name must be non-empty or charAt(0) throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = cities.get(i).getGroupName().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A null list or out-of-range position gives -1. As in the scan above, the initial is
        // upper-cased here.
        if (cities != null && cities.size() > position) {

            return cities.get(position).getGroupName().toUpperCase().charAt(0);
        }
        return -1;
    }

    final static class ViewHolder {
        TextView cityName;
        RelativeLayout letterLayout;
    }
}
