/*
 * Shows a drop-down list of the three tags under the anchor view. On a pick, it puts that tag's id
 * into the message's data under "tag", sends the message to its target and closes the popup. Each
 * call to show builds the row names, the list, the popup and the click handler anew. A row's
 * position indexes the same TAGS array for both its name and its id, so the rows and the ids
 * always line up.
 */
package com.didi.biz.addr.favorite;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.didi.es.model.Address;

/**
 * The favorite address's tag, picked from a list dropped below the tag row (home, company,
 * favorite); the pick is sent with the given message, its tag id under "tag".
 */
class TagPickerPopup {

    /**
     * Row order of the list; the click handler reads the id at the clicked position from this same
     * array.
     */
    private static final Address.AddressTag[] TAGS = {Address.AddressTag.Home, Address.AddressTag.Company,
            Address.AddressTag.Favorite};

    private final Activity activity;
    private final View anchor;
    private final Message message;

    TagPickerPopup(Activity activity, View anchor, Message message) {
        this.activity = activity;
        this.anchor = anchor;
        this.message = message;
    }

    void show() {
        String[] names = new String[TAGS.length];
        for (int i = 0; i < TAGS.length; i++) {
            names[i] = TAGS[i].getName();
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        // The popup is as wide as the anchor row and only as tall as its rows; the final true
        // makes it focusable.
        final PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putInt("tag", TAGS[position].mId);
                message.setData(data);
                message.sendToTarget();
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
