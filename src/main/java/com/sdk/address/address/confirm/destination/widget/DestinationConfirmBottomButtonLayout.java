package com.sdk.address.address.confirm.destination.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.sdk.map.common.base.widget.CommonConfirmBottomCardLayout;

/**
 * 终点确认页底部卡片：终点名称与确认按钮。
 */
public class DestinationConfirmBottomButtonLayout extends CommonConfirmBottomCardLayout {

    public DestinationConfirmBottomButtonLayout(Context context) {
        super(context);
    }

    public DestinationConfirmBottomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DestinationConfirmBottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
