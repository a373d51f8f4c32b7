package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sdk.address.address.confirm.destination.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;

/**
 * 出发地确认页头部的城市与地址条目：与终点确认页的条目相同，另可按大头针的地点设地址、取当前地点。
 */
public class DepartureConfirmCityAndAddressItem extends DestinationConfirmCityAndAddressItem {

    public DepartureConfirmCityAndAddressItem(Context context) {
        super(context);
    }

    public DepartureConfirmCityAndAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAddress(RpcPoi poi, int addressType) {
        updatePoi(poi, addressType);
    }

    /** The address shown, or null when none is chosen. */
    public RpcPoi getRpcPoi() {
        PoiSelectPointPair pair = getPoiSelectPointPairValue();
        return pair != null && pair.isRpcPoiNotempty() ? pair.rpcPoi : null;
    }

    /** Ends the pin's loading: the field shows the chosen address again. */
    public void stopLoading() {
        setPoiSelectPointPairValue(getPoiSelectPointPairValue());
    }

    public View getBgView() {
        return this;
    }
}
