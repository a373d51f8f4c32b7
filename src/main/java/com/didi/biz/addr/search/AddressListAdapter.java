/*
 * Adapts addresses to rows that show the display name, the address and a tag icon, plus a radio
 * group of tag choices. A checked choice calls the listener's updateAddressTag with that tag's id
 * and the row's address. The adapter keeps its own list, filled by the constructor and by
 * updateData, so later changes to the caller's list are not seen. Row views are recycled, so
 * getView sets the icon and the radio group afresh for every row.
 */
package com.didi.biz.addr.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.es.model.Address;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page's addresses: name, address and tag icon, and a tag menu (company, home,
 * favorite, none) whose pick goes to the listener with the tag id.
 */
public class AddressListAdapter extends BaseAdapter {

    private final Context context;
    private final AddressSaveListener listener;
    private final List<Address> items = new ArrayList<>();

    public AddressListAdapter(Context context, AddressSaveListener listener, List<Address> items) {
        this.context = context;
        this.listener = listener;
        // A null list starts the adapter with no rows.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Shows these addresses, after the current ones or (reset) in their place. */
    public void updateData(List<Address> addrs, boolean reset) {
        // E.g. with 10 rows shown and 5 addresses given, reset false leaves 15 rows and reset true
        // leaves 5; a null list with reset true empties the rows.
        if (reset) {
            items.clear();
        }
        if (addrs != null) {
            items.addAll(addrs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_view_list_item, parent, false);
        }
        final Address address = items.get(position);
        ((TextView) convertView.findViewById(R.id.search_list_item_line1)).setText(address.getDisplayname());
        ((TextView) convertView.findViewById(R.id.search_list_item_line2)).setText(address.getAddress());
        ImageView tagIcon = (ImageView) convertView.findViewById(R.id.search_list_item_tag);
        RadioGroup menu = (RadioGroup) convertView.findViewById(R.id.address_fav_menu);
        // The old listener is removed before the group is checked for this row. Otherwise, on a
        // recycled view, check would fire the previous row's listener and report a tag nobody
        // picked for that address.
        menu.setOnCheckedChangeListener(null);
        // Tag ids other than company, home and favorite get no icon and no checked choice.
        if (address.getTag() == Address.AddressTag.Company.mId) {
            tagIcon.setImageResource(R.drawable.common_icon_company);
            menu.check(R.id.add_fav_menu_item_company);
        } else if (address.getTag() == Address.AddressTag.Home.mId) {
            tagIcon.setImageResource(R.drawable.common_icon_home);
            menu.check(R.id.add_fav_menu_item_home);
        } else if (address.getTag() == Address.AddressTag.Favorite.mId) {
            tagIcon.setImageResource(R.drawable.common_icon_offen);
            menu.check(R.id.add_fav_menu_item_fav);
        } else {
            tagIcon.setImageDrawable(null);
            menu.clearCheck();
        }
        // Each bind installs a listener that closes over this row's address, so a pick reports the
        // address now shown in the row.
        menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.add_fav_menu_item_company) {
                    listener.updateAddressTag(Address.AddressTag.Company.mId, address);
                } else if (checkedId == R.id.add_fav_menu_item_home) {
                    listener.updateAddressTag(Address.AddressTag.Home.mId, address);
                } else if (checkedId == R.id.add_fav_menu_item_fav) {
                    listener.updateAddressTag(Address.AddressTag.Favorite.mId, address);
                } else if (checkedId == R.id.add_fav_menu_item_cancel) {
                    listener.updateAddressTag(Address.AddressTag.None.mId, address);
                }
            }
        });
        return convertView;
    }
}
