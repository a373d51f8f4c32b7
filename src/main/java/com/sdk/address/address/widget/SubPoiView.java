/*
 * Rebuilds a horizontal strip of small text items from a list of sub-places each time
 * setSubPoiList runs, and hides the strip when the list is null or empty. Each item's click
 * handler captures its place and position. It reads the listener field only at click time, so a
 * listener set after the list still receives clicks.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * 地点下的子地点（如出入口、航站楼），一行排开，点一项交给监听；没有子地点时不显示。
 */
public class SubPoiView extends LinearLayout {

    public interface OnSubPoiClickListener {
        void onSubPoiClick(RpcPoi subPoi, int index);
    }

    private OnSubPoiClickListener listener;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickLister(OnSubPoiClickListener listener) {
        this.listener = listener;
    }

    public void setSubPoiList(List<RpcPoi> subPois) {
        // Old items are dropped first, so a second call replaces the strip instead of appending to
        // it.
        removeAllViews();
        if (subPois == null || subPois.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < subPois.size(); i++) {
            final RpcPoi subPoi = subPois.get(i);
            // A final copy of the loop counter lets the click handler report the item's position
            // in the list that was passed in.
            final int index = i;
            TextView item = new TextView(getContext());
            // A null entry, or one without base_info, still gets an item with empty text, which
            // keeps positions aligned with the list; its click passes that entry through
            // unchanged.
            item.setText(subPoi != null && subPoi.base_info != null ? subPoi.base_info.displayname : "");
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubPoiClick(subPoi, index);
                    }
                }
            });
            addView(item);
        }
    }
}
