/*
 * Binds a list of TripModeItem to the popup's rows: getCount sizes the list, and getView reuses or
 * inflates a row view, then sets its name text from the item at that position.
 */
package com.didi.es.biz.ordercreator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.biz.ordercreator.creator.bean.TripModeItem;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * Rows of the trip mode popup: each trip mode's name beside its check box.
 */
public class TripModeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as passed, not copied, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<TripModeItem> tripModes;

    public TripModeAdapter(Context context, List<TripModeItem> tripModes) {
        this.context = context;
        this.tripModes = tripModes;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return tripModes == null ? 0 : tripModes.size();
    }

    @Override
    public Object getItem(int position) {
        return getTripModeItem(position);
    }

    public TripModeItem getTripModeItem(int position) {
        return tripModes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row slot and not the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; passing the parent with false takes its
        // layout params without attaching the row, which the list does itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tripmode_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getTripModeItem(position).getName());
        return convertView;
    }
}
