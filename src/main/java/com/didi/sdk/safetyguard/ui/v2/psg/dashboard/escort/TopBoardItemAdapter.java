/*
 * BaseAdapter that feeds the top board grid with exception columns; each cell shows the times text
 * above the risk name, both tinted with the column's color, plus a divider line. notifyData swaps
 * in a new list and refreshes the grid, and a null list gives zero cells. The span count must
 * match the grid's column count, since the divider rule uses it.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.TopBoard;

import java.util.List;

public class TopBoardItemAdapter extends BaseAdapter {

    private List<TopBoard.ExceptionColumn> mExceptionColumns;
    private Context mContext;
    private int mSpanCount;

    TopBoardItemAdapter(Context context, int spanCount) {
        mContext = context;
        mSpanCount = spanCount;
    }

    void notifyData(List<TopBoard.ExceptionColumn> exceptionColumns) {
        mExceptionColumns = exceptionColumns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mExceptionColumns == null ? 0 : mExceptionColumns.size();
    }

    @Override
    public TopBoard.ExceptionColumn getItem(int position) {
        // No bounds check; valid only for positions below getCount.
        return mExceptionColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycles the cell view, keeping its looked-up children in the tag so they are found only
        // once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.escort_board_top_item, parent, false);
            holder = new ViewHolder();
            holder.itemTitle = convertView.findViewById(R.id.item_title);
            holder.itemSubTitle = convertView.findViewById(R.id.item_subTitle);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemTitle.setText(getItem(position).times);
        holder.itemSubTitle.setText(getItem(position).riskName);
        // A missing or unparsable color string throws, which is caught here; the text then keeps
        // the color it already had.
        try {
            holder.itemTitle.setTextColor(Color.parseColor(getItem(position).color));
            holder.itemSubTitle.setTextColor(Color.parseColor(getItem(position).color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //每行的最后一个，不需要线,最后一个也不需要
        if ((position != 0 && (position + 1) % mSpanCount == 0) || position == mExceptionColumns.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView itemTitle;
        TextView itemSubTitle;
        View line;
    }
}
