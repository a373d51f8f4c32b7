/*
 * Shows a list of passengers as rows with each passenger's nickname and phone, using one of two
 * row layouts chosen by the list type. getView inflates a row only when no recycled view is passed
 * in, caches its two text views in a ViewHolder stored as the row's tag, then binds the passenger
 * at that position. The passenger list is read directly on every call, so its current contents
 * decide the count and the rows.
 */
package com.didi.biz.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;

import java.util.List;

public class PassengerListAdapter extends BaseAdapter {

    /**
     * DEFAULT selects the contact_passenger_list_item layout; REGISTER, or any other value,
     * selects the _reg layout.
     */
    public enum PassengerListType {
        DEFAULT,
        REGISTER;
    }

    private Context context;

    private List<Passenger> passengers;

    private PassengerListType listType = PassengerListType.DEFAULT;

    public PassengerListAdapter(Context context, List<Passenger> passengers) {
        this.context = context;
        this.passengers = passengers;
    }

    /**
     * Only rows inflated after this call use the new layout, because recycled rows keep the layout
     * they were built with, so set it before the list is first drawn.
     */
    public void setListType(PassengerListType type) {
        this.listType = type;
    }

    @Override
    public int getCount() {
        return this.passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot, not the passenger, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;

        // A fresh row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag and skips findViewById.
        if (view == null) {
            holder = new ViewHolder();
            if (this.listType.equals(PassengerListType.DEFAULT)) {
                view = LayoutInflater.from(this.context).inflate(R.layout.contact_passenger_list_item, null);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.contact_passenger_list_item_reg, null);
            }
            findHolderViews(view, holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs for fresh and recycled rows alike, overwriting any text left from an
        // earlier passenger.
        bindData(holder, this.passengers.get(position));

        return view;
    }

    private void bindData(ViewHolder holder, Passenger data) {
        holder.nameView.setText(data.getNickname());
        holder.phoneView.setText(data.getPhone());
    }

    /**
     * Both row layouts must contain these two ids, because the same lookup serves either layout.
     */
    private void findHolderViews(View view, ViewHolder holder) {
        holder.nameView = (TextView) view.findViewById(R.id.tvUCarPersionName);
        holder.phoneView = (TextView) view.findViewById(R.id.tvUCarPersionPhone);
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView phoneView;
    }

}
