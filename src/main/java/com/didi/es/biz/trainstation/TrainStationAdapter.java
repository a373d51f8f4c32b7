/*
 * Shows train stations as one-name rows in a list view, using a filtered subset when one is set
 * and the full station list otherwise. The full list is the caller's own list object, so the
 * caller can clear, refill or sort it in place and then call notifyDataSetChanged.
 * setFilteredStations switches the rows to a subset, and setStations drops that subset again.
 * getItem and getView choose between the two lists by the same test.
 */
package com.didi.es.biz.trainstation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.biz.trainstation.model.ETrainStationModel.TrainStationModel;
import com.didi.es.psngr.R;

import java.util.List;

public class TrainStationAdapter extends BaseAdapter {
    private List<TrainStationModel> stations;
    private List<TrainStationModel> filteredStations;
    private final LayoutInflater inflater;

    public TrainStationAdapter(Context context, List<TrainStationModel> stations) {
        this.stations = stations;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Once a filtered list is set, its size is the row count even when it is empty; only a null
     * filter falls back to the full list.
     */
    public int getCount() {
        if (this.filteredStations != null) {
            return this.filteredStations.size();
        }
        return this.stations.size();
    }

    /**
     * Reads from the full list when the filter is null, empty or shorter than position. Otherwise
     * it reads the filtered row at that index.
     */
    public Object getItem(int position) {
        if (this.filteredStations == null || this.filteredStations.size() <= 0 || position >= this.filteredStations.size()) {
            return this.stations.get(position);
        }
        return this.filteredStations.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses a recycled row and its cached TextView through the tag, so the layout is inflated
     * only for new rows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.airport_staion_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.airport_station_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (this.filteredStations == null || this.filteredStations.size() <= 0 || position >= this.filteredStations.size()) {
            holder.nameView.setText(this.stations.get(position).getDisplayname());
        } else {
            holder.nameView.setText(this.filteredStations.get(position).getDisplayname());
        }
        return convertView;
    }

    /**
     * Clears the filter first so getCount, getItem and getView all return to the full list.
     */
    public void setStations(List<TrainStationModel> stations) {
        this.filteredStations = null;
        this.stations = stations;
        notifyDataSetChanged();
    }

    public void setFilteredStations(List<TrainStationModel> stations) {
        this.filteredStations = stations;
        notifyDataSetChanged();
    }

    static final class ViewHolder {
        public TextView nameView;

        ViewHolder() {
        }
    }
}
