/*
 * Extends the destination confirm item with a getter for the current place and a setter that takes
 * a place and an address type.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sdk.address.address.confirm.destination.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;

/**
 * 上车点确认页顶部的城市与地址栏：与终点栏相同，另可直接放入地点、取出当前地点，
 * 并在上车点加载结束时显示当前地点的名称。
 */
public class DepartureConfirmCityAndAddressItem extends DestinationConfirmCityAndAddressItem {

    public DepartureConfirmCityAndAddressItem(Context context) {
        super(context);
    }

    public DepartureConfirmCityAndAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RpcPoi getRpcPoi() {
        PoiSelectPointPair pair = getPoiSelectPointPairValue();
        // Null when no point pair is set.
        return pair == null ? null : pair.rpcPoi;
    }

    public void setAddress(RpcPoi poi, int addressType) {
        // Passes both arguments unchanged to the inherited updatePoi.
        updatePoi(poi, addressType);
    }
}
