/*
 * Feeds a list of reason strings to an AdapterView, one centred TextView per row.
 */
package com.sdk.address.report;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 纠错原因列表，每行一个原因文字，居中显示。
 */
public class ReportReasonAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> reasons;

    public ReportReasonAdapter(Context context, List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing rather than failing on
        // size().
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; anything else is replaced with a new
        // one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 14 dp to pixels for the current screen; for example, density 2 gives 28.0, and
        // the cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        // Padding, gravity and size are set on every call, so a recycled row always ends up styled
        // the same.
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(reasons.get(position));
        return view;
    }
}
