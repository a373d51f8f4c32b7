/*
 * Reuses the shared bottom card and changes only its button text and its title; the address
 * display is left to the superclass.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.widget.CommonConfirmBottomCardLayout;
import com.sdk.address.R;

/**
 * 终点确认页底部卡片：终点名称与确认按钮；标题取终点的下车卡片文案。
 */
public class DestinationConfirmBottomButtonLayout extends CommonConfirmBottomCardLayout {

    public DestinationConfirmBottomButtonLayout(Context context) {
        this(context, null);
    }

    public DestinationConfirmBottomButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DestinationConfirmBottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inherited button is relabelled once, at construction.
        departureButton.setText(R.string.destination_confirm_button);
    }

    @Override
    public void setNormalAddressState(CommonAddressResult result) {
        // The superclass fills the card first. The title is then overwritten from the address's
        // drop-off card text; any missing link in that chain, or empty content, gives the default
        // destination title.
        super.setNormalAddressState(result);
        String title = null;
        if (result != null && result.getAddress() != null && result.getAddress().extend_info != null
                && result.getAddress().extend_info.dropOffCardInfo != null
                && result.getAddress().extend_info.dropOffCardInfo.cardTop != null) {
            title = result.getAddress().extend_info.dropOffCardInfo.cardTop.content;
        }
        ((TextView) findViewById(R.id.departure_title)).setText(TextUtils.isEmpty(title)
                ? getContext().getString(R.string.poi_one_address_destination_card_top_text) : title);
    }
}
