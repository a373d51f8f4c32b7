/*
 * Shows the tip card shown while an order waits for a response. setServiceType must be called
 * first: it inflates one of three layouts chosen by service type. The update and show methods then
 * fill that layout's address, passenger and start-time views by id. Booking and both airport types
 * share the booking layout, and showBookingTips and showAirportTips run the same code.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.order.ServiceType;
import com.didi.es.psngr.R;

/**
 * Description : 等待应答Tip
 */

public class WaitForCarResponseTipsView extends RelativeLayout {

    /**
     * Used only to pick the layout in inflateLayout.
     */
    private ServiceType serviceType;

    public WaitForCarResponseTipsView(Context context) {
        super(context);
    }

    public WaitForCarResponseTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaitForCarResponseTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setServiceType(ServiceType serviceType) {
        // Each call inflates and appends another layout to this view; after repeated calls,
        // findViewById returns the first matching copy.
        this.serviceType = serviceType;
        inflateLayout();
    }

    private void inflateLayout() {

        // -1 marks a service type with no layout, so nothing is inflated. A null serviceType makes
        // the switch throw NullPointerException.
        int layoutId = -1;
        switch (serviceType) {
            case Booking:
                layoutId = R.layout.response_tips_view_booking;
                break;
            case PickupAtAirport:
                layoutId = R.layout.response_tips_view_booking;
                break;
            case SendToAirport:
                layoutId = R.layout.response_tips_view_booking;
                break;
            case RentCar:
                layoutId = R.layout.response_tips_view_rent;
                break;
            case Realtime:
                layoutId = R.layout.response_tips_view_realttime;
                break;
        }

        if (layoutId != -1) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
    }


    /**
     * 及时
     */
    public void updateRealtimeTips(String passenger, String distance, String fromAddress, String toAddress,
                                   boolean showOnlyAddress) {

        // These views must exist in the inflated layout; otherwise findTextView returns null and
        // setText throws.
        findTextView(R.id.tvAddrFrom).setText(fromAddress);
        findTextView(R.id.tvAddrTo).setText(toAddress);

        // The passenger row and divider are only ever shown here and never hidden, so a later call
        // with showOnlyAddress true leaves them visible.
        if(!showOnlyAddress) {
            showView(R.id.tvPassenger);
            findTextView(R.id.tvPassenger).setText(passenger);
            showView(R.id.line_1);
        }
    }

    /**
     * 预约
     */
    public void showBookingTips(String passenger, String startTime, String fromAddress, String toAddress,
                                boolean showOnlyAddress, int showStartTimeFlag) {
        updateTimedTips(passenger, startTime, fromAddress, toAddress, showOnlyAddress, showStartTimeFlag);
    }

    public void showAirportTips(String passenger, String startTime, String fromAddress, String toAddress,
                                boolean showOnlyAddress, int showStartTimeFlag) {
        updateTimedTips(passenger, startTime, fromAddress, toAddress, showOnlyAddress, showStartTimeFlag);
    }

    public void updateTimedTips(String passenger, String startTime, String fromAddress, String toAddress,
                                boolean showOnlyAddress, int showStartTimeFlag) {
        findTextView(R.id.tvAddrFrom).setText(fromAddress);
        findTextView(R.id.tvAddrTo).setText(toAddress);
        // In address-only mode the start time goes on the left, and only when the flag is nonzero.
        // Otherwise the passenger block appears with the time on the right, or without time and
        // divider when the flag is 0. For example, showOnlyAddress false with flag 0 hides vSplit
        // and tvStartTimeRight.
        if (showOnlyAddress) {
            if (showStartTimeFlag != 0) {
                TextView tvStartTime = findTextView(R.id.tvStartTimeLeft);
                tvStartTime.setVisibility(View.VISIBLE);
                tvStartTime.setText(startTime);
            }
        } else {
            showView(R.id.rtPassengerInfo);
            findTextView(R.id.tvPassenger).setText(passenger);
            if (showStartTimeFlag != 0) {
                findTextView(R.id.tvStartTimeRight).setText(startTime);
            } else {
                hideView(R.id.vSplit);
                hideView(R.id.tvStartTimeRight);
            }
        }
    }

    /**
     * Same steps as updateTimedTips, except that the second text goes into tvRentDuration, so
     * toAddress here carries the rental duration text.
     */
    public void showRentTips(String passenger, String startTime, String fromAddress, String toAddress,
                             boolean showOnlyAddress, int showStartTimeFlag) {

        findTextView(R.id.tvAddrFrom).setText(fromAddress);
        findTextView(R.id.tvRentDuration).setText(toAddress);
        if (showOnlyAddress) {
            if (showStartTimeFlag != 0) {
                TextView tvStartTime = findTextView(R.id.tvStartTimeLeft);
                tvStartTime.setVisibility(View.VISIBLE);
                tvStartTime.setText(startTime);
            }
        } else {
            showView(R.id.rtPassengerInfo);
            findTextView(R.id.tvPassenger).setText(passenger);
            if (showStartTimeFlag != 0) {
                findTextView(R.id.tvStartTimeRight).setText(startTime);
            } else {
                hideView(R.id.vSplit);
                hideView(R.id.tvStartTimeRight);
            }
        }

    }

    /**
     * Ids missing from the layout are skipped here, unlike the findTextView callers, which assume
     * the view exists.
     */
    private void hideView(int resId) {
        View view = findViewById(resId);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    private void showView(int resId) {
        View view = findViewById(resId);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Plain cast lookup; returns null when the id is not in the inflated layout.
     */
    private TextView findTextView(int resId) {
        return (TextView) findViewById(resId);
    }
}
