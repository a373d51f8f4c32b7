/*
 * Backs a list view with AuthItem rows. getView reuses a recycled row or inflates the platform's
 * two-line item. The top line shows the login's name, and the bottom line shows the linked or
 * unlinked string.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;

import java.util.List;

/**
 * The third-party channels of the account settings, one row each: the channel's name and
 * whether the account is linked to it.
 */
public class AuthAdapter extends BaseAdapter {

    /**
     * Pairs a login with its link state. Both fields are final, so a new state means a new item.
     */
    public static class AuthItem {
        public final ThirdPartLogin login;
        public final boolean linked;

        public AuthItem(ThirdPartLogin login, boolean linked) {
            this.login = login;
            this.linked = linked;
        }
    }

    private final List<AuthItem> items;
    private final Context context;

    public AuthAdapter(List<AuthItem> items, Context context) {
        // The list is kept as passed in, with no copy, so the caller's later changes show on the
        // next refresh.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AuthItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so any recycled row can be reused as it is.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        AuthItem item = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.login.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.linked
                ? R.string.login_unify_third_party_linked : R.string.login_unify_third_party_unlinked);
        return row;
    }
}
