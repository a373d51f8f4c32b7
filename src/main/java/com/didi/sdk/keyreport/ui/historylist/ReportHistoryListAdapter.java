/*
 * Feeds a list of ReportedItemUnities.ListItem to a list view. getItemViewType reports each item's
 * declared type so recycled rows come back to rows of the same kind. getView picks the layout and
 * holder by the item's class and stores the holder in the row's tag. The list is kept by
 * reference, not copied.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.sdk.keyreport.R;

import java.util.List;

/**
 * Rows of the report history: the order's header (TITLE) and one row a report (ITEM), each
 * bound by its holder in ReportedItemUnities.
 */
class ReportHistoryListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ReportedItemUnities.ListItem> data;

    ReportHistoryListAdapter(Context context, List<ReportedItemUnities.ListItem> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows, not reports, when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs each getItemViewType value between 0 and this count minus one, so
        // every ItemType's getValue must fall in that range.
        return ReportedItemUnities.ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType().getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportedItemUnities.ListItem item = data.get(position);
        // The branch is chosen by class, not by getItemType. A recycled convertView carries the
        // holder of its view type, so the two must agree or the tag cast fails.
        if (item instanceof ReportedItemUnities.OrderContent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_history_order_item, parent, false);
                // The holder rides in the tag so a recycled row reuses it instead of building a
                // new one.
                convertView.setTag(new ReportedItemUnities.TitleHolder(convertView));
            }
            ((ReportedItemUnities.TitleHolder) convertView.getTag()).refreshUI((ReportedItemUnities.OrderContent) item);
        } else {
            // Every item that is not an OrderContent is cast to ItemContent.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_history_report_item, parent, false);
                convertView.setTag(new ReportedItemUnities.ItemHolder(convertView));
            }
            ((ReportedItemUnities.ItemHolder) convertView.getTag()).refreshUI((ReportedItemUnities.ItemContent) item);
        }
        return convertView;
    }
}
