/*
 * Shows a list of Address objects as rows with a name, an address line, a tag icon and a radio
 * group for marking the address as company, home or frequent. The adapter keeps its own ArrayList,
 * which appendItems extends or replaces before telling the list view to refresh. getView inflates
 * a row or reuses a recycled one through a ViewHolder kept in the view's tag, then binds the
 * address. A user's radio choice is sent to SearchListener.onFavoriteTagSelected with the chosen
 * tag id and that row's address.
 */
package com.didi.es.biz.addr.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final SearchListener listener;

    /**
     * Holds the child views found once when a row is inflated, so recycled rows skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        public TextView primaryText;
        public TextView secondaryText;
        public ImageView tagIcon;
        public RadioGroup favRadioGroup;
        public RadioButton companyRadio;
        public RadioButton homeRadio;
        public RadioButton favRadio;
        public View toggleButton;
    }

    /**
     * The incoming list is copied into a new ArrayList, so later clear and append calls change
     * only the adapter's list and never the caller's.
     */
    public AddressListAdapter(Context appAppContext, SearchListener listener, List<Address> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(appAppContext);
        this.listener = listener;
    }

    private List<Address> items;

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * With reset true the rows are replaced, otherwise they are added. For example, 3 rows plus 2
     * new ones gives 5 rows, or 2 rows with reset.
     */
    public void appendItems(List<Address> rs, boolean reset) {
        if (reset) {
            clearItems();
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(rs);
        // clearItems does not notify on its own, so the single refresh here covers both the clear
        // and the add.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only a fresh row is inflated and given a holder; a recycled view already carries its
        // holder in its tag, which is read back below.
        if (v == null) {
            v = inflater.inflate(R.layout.search_result_view_list_item, null);
            holder = new ViewHolder();

            holder.primaryText = v.findViewById(R.id.search_list_item_line1);
            holder.secondaryText = v.findViewById(R.id.search_list_item_line2);
            holder.tagIcon = v.findViewById(R.id.search_list_item_tag);

            holder.favRadioGroup = v.findViewById(R.id.address_fav_menu);
            holder.companyRadio = v.findViewById(R.id.add_fav_menu_item_company);
            holder.homeRadio = v.findViewById(R.id.add_fav_menu_item_home);
            holder.favRadio = v.findViewById(R.id.add_fav_menu_item_fav);
            holder.toggleButton = v.findViewById(R.id.expandable_toggle_button);

            v.setTag(holder);
        }

        // A position beyond the list returns the view without binding it.
        if (position >= items.size()) {
            // position past the end of the list
            return v;
        }
        final Address address = items.get(position);
        holder = (ViewHolder) v.getTag();

        // The tag id picks the icon. Untagged rows hide the toggle with INVISIBLE, so it still
        // takes up its layout space.
        if (address.getTag() == Address.AddressTag.Company.mId) {
            // 公司
            holder.tagIcon.setImageResource(R.drawable.common_icon_company);
            holder.toggleButton.setVisibility(View.VISIBLE);
        } else if (address.getTag() == Address.AddressTag.Home.mId) {
            // home
            holder.tagIcon.setImageResource(R.drawable.common_icon_home);
            holder.toggleButton.setVisibility(View.VISIBLE);
        } else if (address.getTag() == Address.AddressTag.Favorite.mId) {
            // 常去
            holder.tagIcon.setImageResource(R.drawable.common_icon_offen);
            holder.toggleButton.setVisibility(View.VISIBLE);
        } else {
            // others
            holder.tagIcon.setImageDrawable(null);
            holder.toggleButton.setVisibility(View.INVISIBLE);
        }

        holder.primaryText.setText(address.getDisplayname());
        holder.secondaryText.setText(address.getAddress());

        // The old listener is removed before the checked state is set, so setting a recycled row's
        // state does not report a selection for any address.
        holder.favRadioGroup.setOnCheckedChangeListener(null);

        // reset it
        if (address.getTag() == Address.AddressTag.Company.mId) {
            // 公司
            holder.companyRadio.setChecked(true);
        } else if (address.getTag() == Address.AddressTag.Home.mId) {
            // home
            holder.homeRadio.setChecked(true);
        } else if (address.getTag() == Address.AddressTag.Favorite.mId) {
            // 常去
            holder.favRadio.setChecked(true);
        } else {
            holder.favRadioGroup.clearCheck();
        }

        // A new listener per bind captures this row's final address. The cancel button reports the
        // None tag.
        holder.favRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (com.didi.es.psngr.R.id.add_fav_menu_item_company == checkedId) {
                    // 1. company
                    listener.onFavoriteTagSelected(Address.AddressTag.Company.mId, address);
                } else if (com.didi.es.psngr.R.id.add_fav_menu_item_home == checkedId) {
                    listener.onFavoriteTagSelected(Address.AddressTag.Home.mId, address);
                } else if (com.didi.es.psngr.R.id.add_fav_menu_item_fav == checkedId) {
                    listener.onFavoriteTagSelected(Address.AddressTag.Favorite.mId, address);
                } else if (com.didi.es.psngr.R.id.add_fav_menu_item_cancel == checkedId) {
                    listener.onFavoriteTagSelected(Address.AddressTag.None.mId, address);
                }
            }
        });

        return v;
    }
}
