/*
 * Extends the destination confirm header by making the back and cancel buttons visible, and sends
 * the focus and city calls to the end search item.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sdk.address.R;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.city.RpcCity;

/**
 * 终点确认页地址列表的头部：终点头部加上返回与取消按钮。
 */
public class DestinationConfirmFragmentHeaderView extends DestinationConfirmHeaderView {

    public DestinationConfirmFragmentHeaderView(Context context) {
        // Passes null attributes to the two-argument constructor, which shows the buttons, so both
        // ways of creating the view get the same setup.
        this(context, null);
    }

    public DestinationConfirmFragmentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the two buttons are looked up in the layout the parent has already
        // set up.
        findViewById(R.id.destination_back_button).setVisibility(VISIBLE);
        findViewById(R.id.destination_cancel_button).setVisibility(VISIBLE);
    }

    public void init(PoiSelectParam poiSelectParam, String firstEnterOperation) {
        bindParam(poiSelectParam, firstEnterOperation);
    }

    public DestinationConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        // The focused item is always the end search item, whichever field the user touched.
        return getEndPoiSearchItem();
    }

    public void setCitySelected(RpcCity city) {
        getEndPoiSearchItem().bindCity(city);
    }

    /** After a city is picked the address field takes input again. */
    public void onCitySelected() {
        getEndPoiSearchItem().requestInputFocus();
    }
}
