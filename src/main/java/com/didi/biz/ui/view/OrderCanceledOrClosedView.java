/*
 * Shows a cancelled or closed order. After initViews binds the child views, setOrder ignores a
 * null order and otherwise fills in the paid amount, the subtitle and the status tip from an
 * EOrderInfoModel.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.biz.state.OrderStatusTitles;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;

public class OrderCanceledOrClosedView extends com.didi.es.main.ui.view.BaseView {

    private TextView        statusTipTextView;
    private TextView        subTitleTextView;
    private LinearLayout    cancelPayInfoLayout;
    private TextView        payMoneyTextView;

    public OrderCanceledOrClosedView(Context context) {
        super(context);
    }

    public OrderCanceledOrClosedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderCanceledOrClosedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.order_cancel_layout;
    }

    @Override
    public void initViews() {
        statusTipTextView = (TextView) findViewById(R.id.orderStatusTip);
        cancelPayInfoLayout = (LinearLayout) findViewById(R.id.cancelPayInfoLayout);
        payMoneyTextView = (TextView) findViewById(R.id.payMoney);
        subTitleTextView = (TextView) findViewById(R.id.subTitle);
    }

    public void setOrder(EOrderInfoModel orderDetail) {
        if (orderDetail != null) {
            bindOrder(orderDetail);
        }
    }

    private void bindOrder(EOrderInfoModel orderDetail) {
        // The pay block shows only for a positive total; for a total of 20 the text is "20"
        // followed by the yuan string.
        if (orderDetail.getOrderDetail().getTotalPrice() > 0) {
            cancelPayInfoLayout.setVisibility(VISIBLE);
            payMoneyTextView.setVisibility(VISIBLE);
            payMoneyTextView.setText(orderDetail.getOrderDetail().getTotalPrice() + getResources().getString(R.string.yuan));
        } else {
            cancelPayInfoLayout.setVisibility(GONE);
        }
        // The subtitle is set for every status, while the tip below is set only for the listed
        // ones.
        subTitleTextView.setText(OrderStatusTitles.getStatusTitle(orderDetail.getStatus()));
        // Statuses 2, 15 and 16 get the cancel text and 7, 8 and 18 get the closed text; any other
        // status leaves the tip as it was.
        switch (orderDetail.getStatus()) {
            case 2:
            case 15:
            case 16:
                statusTipTextView.setText(R.string.order_cancel_detail);
                break;
            case 7:
            case 8:
            case 18:
                statusTipTextView.setText(R.string.order_closed_detail);
                break;
        }
    }
}
