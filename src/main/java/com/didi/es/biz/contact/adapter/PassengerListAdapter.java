/*
 * Shows one list row per passenger with the nickname and a partly masked phone number. getView
 * reuses a recycled row when one is offered. Otherwise it inflates the row layout and caches its
 * two text views in a ViewHolder kept as the view's tag. bindPassenger then fills those views from
 * the passenger at that position. The adapter reads straight from the list it was given and keeps
 * no copy of its own.
 */
package com.didi.es.biz.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.car.model.Passenger;
import com.didi.es.psngr.R;

import java.util.List;

public class PassengerListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Passenger> passengers;
    /**
     * Starts as DEFAULT and changes only through setListType.
     */
    private PassengerListType listType = PassengerListType.DEFAULT;

    public enum PassengerListType {
        DEFAULT,
        REGISTER
    }

    public void setListType(PassengerListType listType) {
        this.listType = listType;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView phoneView;
    }

    public PassengerListAdapter(Context context, List<Passenger> passengers) {
        this.context = context;
        this.passengers = passengers;
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            int layoutId = R.layout.contact_passenger_list_item_reg;
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            initViewHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            // The cast holds because every row this adapter creates gets its ViewHolder tag in the
            // branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        bindPassenger(holder, passengers.get(position));
        return convertView;
    }

    private void bindPassenger(ViewHolder holder, Passenger passenger) {
        String nickname = passenger.getNickname();
        holder.nameView.setText(nickname);
        String phone = passenger.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // The pattern keeps the first three and last four digits of each eleven-digit run, so
            // 13812345678 becomes 138****5678. A number with no such run is shown unchanged.
            holder.phoneView.setText("手机号:  " + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        } else {
            // Cleared so that a recycled row does not keep the previous passenger's number.
            holder.phoneView.setText("");
        }
    }

    private void initViewHolder(View contentView, ViewHolder holder) {
        holder.nameView = (TextView) contentView.findViewById(R.id.tvUCarPersionName);
        holder.phoneView = (TextView) contentView.findViewById(R.id.tvUCarPersionPhone);
    }
}
