/*
 * The bottom card of the departure confirmation page. showLoading shows the loading text, and
 * setBottomCardAddress stores the chosen POI and shows its name. getConfirmAddress returns
 * whatever POI was stored last, through the superclass's setmAddress and getmAddress.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.sdk.map.common.base.widget.CommonConfirmBottomCardLayout;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;

/**
 * 上车点确认页底部卡片：显示上车点名称与确认按钮。取点中按钮不可点，取到上车点后可点。
 */
public class DepartureConfirmBottomButtonLayout extends CommonConfirmBottomCardLayout {

    public TextView displayNameView;

    public DepartureConfirmBottomButtonLayout(Context context) {
        this(context, null);
    }

    public DepartureConfirmBottomButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartureConfirmBottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super returns, so it points at the superclass's text view once that view
        // exists.
        displayNameView = departurePoiDisplayText;
    }

    public void showLoading() {
        // Shows the loading text first, then switches the card's address state.
        setLoadingAddressDisplay(getContext().getString(R.string.from_input_loading_text));
        setEnableAddressState();
    }

    /**
     * The departure's display name wins over the POI's own name; an address without a POI keeps
     * the card as it was.
     */
    public void setBottomCardAddress(DepartureAddress address) {
        // address must not be null; it is dereferenced here.
        RpcPoi poi = address.getAddress();
        if (poi == null) {
            return;
        }
        setmAddress(poi);
        String displayName = address.getDepartureDisplayName();
        // Falls back to the POI's own name only when the departure name is empty. For example, an
        // empty display name with a base_info displayname of "Gate 2" shows "Gate 2". If neither
        // name exists, the empty or null value is passed on as it is.
        if (TextUtils.isEmpty(displayName) && poi.base_info != null) {
            displayName = poi.base_info.displayname;
        }
        setBottomCardAddress(displayName);
    }

    public RpcPoi getConfirmAddress() {
        return getmAddress();
    }
}
