/*
 * The destination list container with a "pick on map" row added at its bottom. Both constructors
 * add the row after the superclass has set itself up. A tap on the row reaches the listener given
 * through setOnMapEntranceClickListener.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.address.R;
import com.sdk.address.address.confirm.destination.widget.DestinationBottomAddressListContainer;
import com.sdk.poibase.model.RpcPoi;

/**
 * 上车点确认页的地址列表：终点页的列表，加底部的“地图选点”入口。
 */
public class DepartureBottomAddressListViewContainer extends DestinationBottomAddressListContainer {

    public interface OnPoiClickListener {
        void onPoiClick(RpcPoi poi, boolean isRec);
    }

    public interface OnMapEntranceClickListener {
        void onMapEntranceClick();
    }

    private OnMapEntranceClickListener mapEntranceClickListener;

    public DepartureBottomAddressListViewContainer(Context context) {
        super(context);
        // Each constructor adds the row, so it is present however the view is created.
        addMapEntrance();
    }

    public DepartureBottomAddressListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addMapEntrance();
    }

    private void addMapEntrance() {
        // Inflated with attachToRoot false, so the layout parameters set below take effect when it
        // is added.
        View entrance = LayoutInflater.from(getContext()).inflate(R.layout.departure_map_entrance, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the row to the bottom edge of this container, at full width.
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(entrance, params);
        entrance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set is ignored.
                if (mapEntranceClickListener != null) {
                    mapEntranceClickListener.onMapEntranceClick();
                }
            }
        });
    }

    public void setOnMapEntranceClickListener(OnMapEntranceClickListener listener) {
        this.mapEntranceClickListener = listener;
    }
}
