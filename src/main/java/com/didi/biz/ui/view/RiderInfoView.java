/*
 * Shows the passenger's name and a call button for an order placed on someone else's behalf, and
 * hides itself otherwise. setData decides visibility from the order's call type and by comparing
 * the phone stored in ConfigManager with the passenger's phone. The button dials the passenger and
 * logs an analytics event chosen by trip stage.
 */
package com.didi.biz.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.CallType;
import com.didi.es.analytics.Analytics;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;

/**
 * Description : 帮他人叫车显示的乘客信息
 */

public class RiderInfoView extends RelativeLayout {

    private TextView riderNameText;
    private ImageView callButton;

    public RiderInfoView(Context context) {
        super(context);
        initViews();
    }

    public RiderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RiderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RiderInfoView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with a root attaches the layout to this view, so the returned view is this one
        // and the lookups search its children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.rider_info_view_layout, this);
        riderNameText = (TextView) v.findViewById(R.id.rider_info_rider_name);
        callButton = (ImageView) v.findViewById(R.id.rider_info_call);
    }

    public void setData(final EOrderInfoModel orderInfo) {
        // A null order or passenger leaves the current visibility unchanged, because neither
        // branch below runs.
        if (null != orderInfo && null != orderInfo.getPassengerInfo()) {
            // The view is visible only for a ForOthers order whose passenger phone differs from
            // the stored user phone; a ForOthers order with the user's own number hides it.
            // getOrderDetail() and the stored user phone must be non-null here.
            if (orderInfo.getOrderDetail().getUserFunc() == CallType.ForOthers.mID
                    && !ConfigManager.getInstance().getUserPhone().equals(orderInfo.getPassengerInfo().getPhone())) {
                setVisibility(VISIBLE);
                final EOrderInfoModel.PassengerInfo passengerInfo = orderInfo.getPassengerInfo();
                riderNameText.setText(ResourceUtils.getFormattedString(R.string.rider_info_rider_txt,
                        passengerInfo.getNickname()));
                // Each setData call replaces the listener, so a tap uses the latest order and
                // passenger.
                callButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (passengerInfo != null && !StringUtils.isEmpty(passengerInfo.getPhone())) {

                            if(orderInfo != null) {
                                // Orders for which beforServing is true log one event and status 5
                                // logs another; any other state dials without logging.
                                if (orderInfo.beforServing()) {
                                    Analytics.trackEvent("zeusapp_x_waans_pasphone_ck");
                                } else if (orderInfo.getStatus() == 5) {
                                    Analytics.trackEvent("zeusapp_x_trip_pasphone1_ck");
                                }
                            }

                            // Dialing happens only with a non-empty phone, as checked above.
                            ClickUtils.callPhone(getContext(), passengerInfo.getPhone());
                        }
                    }
                });
            } else {
                setVisibility(GONE);
            }
        }
    }
}
