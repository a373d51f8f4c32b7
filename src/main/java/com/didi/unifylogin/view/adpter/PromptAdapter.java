/*
 * Turns a list of PromptContent into one plain TextView row each, reading tag, two spaces, then
 * message. A null list counts as empty. Positions index the list directly and also serve as item
 * ids.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.unifylogin.base.net.pojo.entity.PromptContent;

import java.util.List;

/**
 * The lines of a prompt page, each as its tag and message.
 */
public class PromptAdapter extends BaseAdapter {

    private final Context context;
    private final List<PromptContent> contents;

    public PromptAdapter(Context context, List<PromptContent> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public PromptContent getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Padding and text are set again on
        // every bind, and the padding is 12 raw pixels above and below.
        TextView line = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        line.setPadding(0, 12, 0, 12);
        PromptContent content = getItem(position);
        line.setText(content.getTag() + "  " + content.getMsg());
        return line;
    }
}
