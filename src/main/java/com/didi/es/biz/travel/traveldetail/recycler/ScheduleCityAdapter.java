/*
 * Keeps its own copy of the trip's cities and the budget centre name. setData replaces both and
 * refreshes the list, and getView builds each row from them. A row's rules text puts each schedule
 * on its own line as title, a space, then content. It falls back to the city's unavailable text
 * only when no schedule added anything.
 */
package com.didi.es.biz.travel.traveldetail.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.biz.http.model.EScheduleCityModel;
import com.didi.es.biz.http.model.EScheduleModel;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of a business trip, one row each: the city, its car-use rules (title and content, a
 * line each) or why the city has none, and the budget centre the trip is charged to.
 */
public class ScheduleCityAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<EScheduleCityModel> cities = new ArrayList<>();
    private String budgetCenterName;

    public ScheduleCityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is copied into cities, so later changes to the caller's list reach the rows only
     * through another setData. A null list leaves the adapter empty, with getCount at 0.
     */
    public void setData(List<EScheduleCityModel> list, String budgetCenterId, String budgetCenterName, String travelId) {
        cities.clear();
        if (list != null) {
            cities.addAll(list);
        }
        this.budgetCenterName = budgetCenterName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public EScheduleCityModel getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row slot rather than a particular city
        // once setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every view in it is set again below, so nothing from
        // the city it showed before remains.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.schedule_city_item_layout, parent, false);
        EScheduleCityModel city = getItem(position);
        ((TextView) view.findViewById(R.id.schedule_city_name)).setText(city.getCityName());
        StringBuilder rules = new StringBuilder();
        if (city.getScheduleList() != null) {
            for (EScheduleModel schedule : city.getScheduleList()) {
                // The line break goes before every schedule but the first, so two schedules give
                // exactly two lines with no trailing break.
                if (rules.length() > 0) {
                    rules.append('\n');
                }
                rules.append(schedule.getTitle()).append(' ').append(schedule.getContent());
            }
        }
        // Each schedule always appends at least the joining space, so the unavailable text shows
        // only when the schedule list is null or empty.
        if (rules.length() == 0 && !TextUtils.isEmpty(city.getUnavailableContent())) {
            rules.append(city.getUnavailableContent());
        }
        ((TextView) view.findViewById(R.id.schedule_city_rules)).setText(rules);
        TextView budgetView = (TextView) view.findViewById(R.id.schedule_city_budget);
        // With no budget centre name the line is hidden rather than left blank, and the text is
        // still set either way.
        budgetView.setVisibility(TextUtils.isEmpty(budgetCenterName) ? View.GONE : View.VISIBLE);
        budgetView.setText(budgetCenterName);
        return view;
    }
}
