/*
 * Shows each ThirdPartLogin of the given list as a centred TextView with its name, and reports
 * taps by position to the listener passed in. The list is kept by reference and read on each call,
 * so getCount and getItem see its current contents.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.thirdpartylogin.base.ThirdPartLogin;

import java.util.List;

/**
 * The other ways to log in, one cell each, named by their channel.
 */
public class ThirdPartLoginAdapter extends BaseAdapter {

    /**
     * position is the tapped cell's index into the list, so getItem(position) gives its channel.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ItemClickListener listener;
    private final List<ThirdPartLogin> logins;

    public ThirdPartLoginAdapter(Context context, ItemClickListener listener, List<ThirdPartLogin> logins) {
        this.context = context;
        this.listener = listener;
        this.logins = logins;
    }

    @Override
    public int getCount() {
        return logins.size();
    }

    @Override
    public ThirdPartLogin getItem(int position) {
        return logins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(getItem(position).getName());
        // Set anew on each bind, so a recycled cell reports the position it now shows. With a null
        // listener, taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
