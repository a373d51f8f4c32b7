/*
 * Supplies the rows of the seat picker list from the module's seat configs and keeps single-choice
 * checkbox state across rows. getView inflates a row, preselects the seat matching FormStore's
 * passenger count or else the first seat, and checks that row. selectOnly, called by the popup on
 * a tap, records the tapped seat and unchecks every other tracked checkbox. After the first tap,
 * row binding stops matching the passenger count and stops writing to FormStore.
 */
package com.didi.es.comp.compCarpoolSeat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatModule;

import java.util.ArrayList;
import java.util.List;

public class CarpoolSeatAdapter extends BaseAdapter {

    private final Context context;

    /**
     * The seat whose row is checked; it comes from preselection in getView until seatPicked is
     * set, then from selectOnly.
     */
    private ECarpoolSeatConfig selectedSeat;

    /**
     * Turns true on the first tap that carries a seat tag and switches off preselection from the
     * stored passenger count.
     */
    private boolean seatPicked;

    private final ECarpoolSeatModule seatModule;

    private final ArrayList<ECarpoolSeatConfig> seatConfigs;
    /**
     * Holds every checkbox handed out by getView; selectOnly walks them to uncheck all but the
     * tapped one.
     */
    private final List<CheckBox> checkBoxes = new ArrayList<>(); // manage checkbox

    public CarpoolSeatAdapter(Context context, ECarpoolSeatModule seatModule) {
        this.context = context;
        this.seatModule = seatModule;
        this.seatConfigs = seatModule.getSeatConfig();
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        if (seatConfigs != null && seatConfigs.size() > 0) {
            return seatConfigs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getSeatConfig(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null only for a null or empty list; an out-of-range position still throws from
     * ArrayList.get.
     */
    public ECarpoolSeatConfig getSeatConfig(int position) {
        if (seatConfigs != null && seatConfigs.size() > 0) {
            return seatConfigs.get(position);
        }
        return null;
    }

    public final class ViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView detailView;
        public CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call inflates and binds a new row.
        ViewHolder holder = new ViewHolder();

        View view = LayoutInflater.from(context).inflate(R.layout.carpool_seat_list_item, null);
        holder.rootView = view.findViewById(R.id.rl_root);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.detailView = (TextView) view.findViewById(R.id.tv_detail);
        holder.checkBox = (CheckBox) view.findViewById(R.id.ck_selector);
        view.setTag(holder);

        if (!checkBoxes.contains(holder.checkBox)) {
            checkBoxes.add(holder.checkBox);
        }

        ECarpoolSeatConfig seatConfig = getSeatConfig(position);
        // The seat is stored on the checkbox, keyed by the checkbox's own view id, which is how
        // selectOnly finds the tapped seat.
        holder.checkBox.setTag(R.id.ck_selector, seatConfig);
        int passengerCount = FormStore.getInstance().getPassengerCount();
        // 根据选择的座位数量 回强选中项
        for (ECarpoolSeatConfig seat: seatConfigs) {
            // selectedSeat changes only on a match, so with no match it keeps any earlier value.
            // For example, with count 3 and seats of value 1 and 2, it is null and falls to the
            // first seat below.
            if (!seatPicked && passengerCount == seat.getValue()) {
                selectedSeat = seat;
                break;
            }
        }
        if (selectedSeat == null) {
            // select first as default
            selectedSeat = seatConfigs.get(0);
        }

        // Only the preselected or tapped row is checked. FormStore's seat config is overwritten
        // with the preselected seat each time its row is bound; a tapped seat waits for confirm.
        if (null != selectedSeat && seatConfig.equals(selectedSeat)) {
            holder.checkBox.setChecked(true);
            if (!seatPicked) {
                FormStore.getInstance().setCarpoolSeatConfig(selectedSeat);
            }
        }

        if (seatConfig != null) {
            holder.nameView.setText(seatConfig.getLabel());
        }

        return view;
    }

    /**
     * The tapped box itself is left unchanged here; the popup checks it after this call.
     */
    public void selectOnly(CheckBox checkBox) {
        Object picked = checkBox.getTag(R.id.ck_selector);
        // A checkbox without a seat tag still unchecks the others but leaves the selection as it
        // was.
        if (picked instanceof ECarpoolSeatConfig) {
            selectedSeat = (ECarpoolSeatConfig) picked;
            seatPicked = true;
        }
        for (CheckBox box: checkBoxes) {
            if (!box.equals(checkBox)) {
                // uncheck others
                box.setChecked(false);
            }
        }
    }
}
