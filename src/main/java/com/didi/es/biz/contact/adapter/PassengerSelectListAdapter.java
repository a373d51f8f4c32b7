/*
 * Lists passengers to choose from. Each row shows a masked nickname, a tag when the passenger's
 * phone equals the one stored in CarPreferences, one line per identity card, a masked phone line
 * and, when selectable, a checkbox. The constructor preselects passengers whose decrypted phone
 * appears in a JSON array of phone strings. Selection is kept in step in two places: each
 * Passenger's choose flag, which drives the checkbox, and selectedPassengers, which
 * getSelectedPassengers hands out. toggleSelection changes both and then rebinds the rows.
 */
package com.didi.es.biz.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.car.model.CardInfo;
import com.didi.es.car.model.Passenger;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PassengerSelectListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Passenger> passengers;
    /**
     * Holds the same Passenger objects as passengers, in the order they were selected.
     */
    private final ArrayList<Passenger> selectedPassengers = new ArrayList<>();
    /**
     * When false, the checkbox is hidden, so only the constructor's preselection can mark
     * passengers.
     */
    private final boolean selectable;

    public enum PassengerListType {
        DEFAULT,
        REGISTER
    }

    public static class ViewHolder {
        public RelativeLayout root;
        public TextView nameView;
        public TextView personalTagView;
        public LinearLayout cardsInfoLayout;
        public CheckBox checkBox;
    }

    public PassengerSelectListAdapter(Context context, List<Passenger> passengers, boolean selectable, String selectedPhonesJson) {
        this.context = context;
        this.passengers = passengers;
        this.selectable = selectable;
        // Any exception from parsing or decrypting is printed and dropped. Passengers matched
        // before it stay selected, and the rest are left as they were.
        try {
            if (!TextUtils.isEmpty(selectedPhonesJson)) {
                Type t = new TypeToken<List<String>>() {
                }.getType();
                // Expects a JSON array of strings such as ["13812345678"]. Matching below is exact
                // string equality against each decrypted phone.
                List<String> phonesInList = GsonUtils.fromJson(selectedPhonesJson, t);
                if (phonesInList != null && phonesInList.size() > 0) {
                    for (Passenger passenger : this.passengers) {
                        String encrypyPhone = passenger.getEncryptPhone();
                        if (!TextUtils.isEmpty(encrypyPhone)) {
                            String secretKey = passenger.getPersonalSecretKey();
                            // A passenger lacking either the encrypted phone or its key is never
                            // preselected.
                            if (!TextUtils.isEmpty(secretKey)
                                    && phonesInList.contains(PhoneUtils.decryptPhone(encrypyPhone, secretKey))) {
                                passenger.setChoose(true);
                                selectedPassengers.add(passenger);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null != passengers ? passengers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            int layoutId = R.layout.select_passenger_list_item;
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            initViewHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindPassenger(holder, passengers.get(position));
        return convertView;
    }

    private void bindPassenger(ViewHolder holder, Passenger passenger) {
        // A null entry returns before any view is set.
        if (null == passenger ) return;
        String nickname = CommonUtil2.maskString(passenger.getNickname());
        holder.nameView.setText(nickname);
        // 本人标签
        String phone = CarPreferences.getInstance().getPhone();
        // Compares plain phone numbers. The tag is hidden otherwise so a recycled row does not
        // keep it.
        if (!TextUtils.isEmpty(phone) && phone.equals(passenger.getPhone())){
            holder.personalTagView.setText("本人");
            holder.personalTagView.setVisibility(View.VISIBLE);
        }else {
            holder.personalTagView.setVisibility(View.GONE);
        }

        //证件信息
        holder.cardsInfoLayout.removeAllViews();
            // The container was emptied on the line above, so card and phone lines left by a
            // recycled row's earlier passenger are gone before these are added. Each card gives
            // one 12sp grey line of card name and number.
            List<CardInfo> cards = passenger.getCardInfoList();
            if (cards !=null && cards.size()>0){
            for (CardInfo card : cards){
                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(ResourceUtil.getColor(R.color.oc_color_999999));
                tv.setText(card.getCardName() + ":  " + card.getCardNo());
                holder.cardsInfoLayout.addView(tv);
            }
        }
            //手机号
            TextView phoneTv = new TextView(context);
            phoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            phoneTv.setTextColor(ResourceUtil.getColor(R.color.oc_color_999999));
            // The phone line is added even when the number is empty, which leaves a blank line. A
            // number is masked as in 138****5678.
            phone = passenger.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneTv.setText("手机号:  " + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        holder.cardsInfoLayout.addView(phoneTv);

        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(passenger.isChoose());
            // The listener is set on every bind, so a recycled checkbox toggles the passenger now
            // shown rather than the one it was first bound to.
            holder.checkBox.setOnClickListener(v -> toggleSelection(passenger, v));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    private void toggleSelection(Passenger passenger, View view) {
        // Flipping the choose flag first and then rebinding through notifyDataSetChanged makes
        // every checkbox show the new state.
        boolean selected = !passenger.isChoose();
        passenger.setChoose(selected);
        if (selected) {
            selectedPassengers.add(passenger);
        } else {
            // Removes the first element equal to the passenger, using Passenger's equals.
            selectedPassengers.remove(passenger);
        }
        notifyDataSetChanged();
    }

    private void initViewHolder(View contentView, ViewHolder holder) {
        holder.nameView = (TextView) contentView.findViewById(R.id.tvUCarPersionName);
        holder.personalTagView = (TextView) contentView.findViewById(R.id.tv_personal_tag);
        holder.cardsInfoLayout = (LinearLayout) contentView.findViewById(R.id.ly_cards_info);
        holder.checkBox = (CheckBox) contentView.findViewById(R.id.item_checkbox);
    }


    /**
     * Returns the live internal list, so later toggles show up in what the caller holds.
     */
    public ArrayList<Passenger> getSelectedPassengers() {
        return selectedPassengers;
    }
}
