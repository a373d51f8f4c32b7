/*
 * Backs the wallet ListView with a list of WalletItemInfo rows of two kinds: data type 0 draws an
 * empty spacer layout, and type 1 draws a full entry with icon, name, value, value icon, hot point
 * and divider. The type drives view recycling, clickability through isEnabled, and getDataIndex,
 * which maps a list position to its index among non-spacer rows. updateItems replaces the whole
 * list and refreshes the view.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;

public class WalletItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; updateItems swaps it and notifies the ListView.
     */
    private ArrayList<WalletItemInfo> items;

    public WalletItemAdapter(Context context, ArrayList<WalletItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void updateItems(ArrayList<WalletItemInfo> items){
        this.items = items;
        notifyDataSetChanged();
    }

    // Position among data items, not counting the empty rows before it
    public int getDataIndex(int position){
        // Counts the type-0 rows before position and subtracts them. For types [0,1,1,0,1],
        // position 4 has two spacers before it and maps to 2. A position at or past the count
        // returns 0.
        int count = getCount();
        if(position >= count){
            return 0;
        }
        int index = 0;
        for (int i=0;i<position;i++){
            if(getItemAt(i).getDataType() == 0){
                index++;
            }
        }
        return position - index;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public WalletItemInfo getItemAt(int position) {
        // Returns null only when no list is set; an index outside the list throws from
        // ArrayList.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItemAt(position) == null ? 0 : getItemAt(position).id;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching data types 0 and 1, so the ListView hands back only a recycled
        // view of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position) == null ? 0 : getItemAt(position).getDataType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False so the ListView asks isEnabled for each row; only type-1 rows accept clicks.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemAt(position) != null && getItemAt(position).getDataType() == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only type-1 views get a ViewHolder tag, and spacer views keep a null holder. The holder
        // is used only in the type-1 branch below, which is why the null is never read.
        if(convertView == null){
            if(getItemViewType(position) == 0){
                convertView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_empty, parent,false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet, parent,false);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.wallet_icon);
                viewHolder.hotPointView = (ImageView) convertView.findViewById(R.id.wallet_hotpoint);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.wallet_name);
                viewHolder.valueView = (HtmlTextView) convertView.findViewById(R.id.wallet_value);
                viewHolder.valueIconView = (ImageView) convertView.findViewById(R.id.wallet_value_icon);
                viewHolder.dividerView = convertView.findViewById(R.id.wallet_divider);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(getItemViewType(position) == 1){
            WalletItemInfo itemInfo = getItemAt(position);
            if(itemInfo != null){
                Glide.with(context)
                        .load(itemInfo.valueIcon)
                        .into(viewHolder.valueIconView);
                Glide.with(context)
                        .load(itemInfo.icon)
                        .into(viewHolder.icon);
                viewHolder.hotPointView.setVisibility(itemInfo.hotPoint ? View.VISIBLE : View.GONE);
                viewHolder.nameView.setText(itemInfo.name);
                viewHolder.valueView.setText(itemInfo.value);
                viewHolder.dividerView.setVisibility(itemInfo.isShowDivider() ? View.VISIBLE : View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        ImageView hotPointView;
        TextView nameView;
        HtmlTextView valueView;
        View dividerView;
        ImageView valueIconView;
    }

}
