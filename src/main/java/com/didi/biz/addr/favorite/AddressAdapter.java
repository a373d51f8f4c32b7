/*
 * Lists favorite addresses in the platform two-line row, the first line being the tag's name
 * before the display name and the second the full address. A null list counts as empty; rows are
 * recycled through convertView and ids are positions.
 */
package com.didi.biz.addr.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.model.Address;

import java.util.List;

/** The favorite addresses, one a row: the tag and name, and the address below. */
class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final List<Address> addresses;

    AddressAdapter(Context context, List<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Address address = addresses.get(position);
        // An empty tag name leaves the display name alone; otherwise tag and name are joined by
        // two spaces, so tag Home and name Park Lane read "Home  Park Lane".
        String tag = Address.AddressTag.from(address.getTag()).getName();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                tag.isEmpty() ? address.getDisplayname() : tag + "  " + address.getDisplayname());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(address.getAddress());
        return convertView;
    }
}
