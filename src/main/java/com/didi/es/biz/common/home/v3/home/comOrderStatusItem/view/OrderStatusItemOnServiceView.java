/*
 * Shows the on-service variant of the order card: a status line and a message. initView inflates
 * the layout into this view and hooks up a click handler. For a card with an order id, that
 * handler logs a click event and opens the order, taking the carpool path when the presenter
 * reports carpool. Data arrives only through bindItem, which the presenter calls.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatusItem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comOrderStatusItem.OrderStatusItemContract;
import com.didi.es.biz.common.home.v3.home.comOrderStatusItem.model.OrderStatusItemWrapper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusItemOnServiceView extends LinearLayout implements OrderStatusItemContract.OrderStatusItemView {

    private OrderStatusItemContract.OrderStatusItemPresenter presenter;

    private View rootView;

    public TextView statusText;

    public TextView statusDescText;

    public OrderStatusItemOnServiceView(ComponentContext componentContext, BaseComponent parentComponent) {
        super(componentContext.context);
        initView(componentContext.context);
    }

    public OrderStatusItemOnServiceView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(OrderStatusItemContract.OrderStatusItemPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Inflating with this as the root attaches the layout to this view and returns this view, so
     * rootView and getView refer to the same object.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_status_item_on_service, this);
        rootView.setOnClickListener(v -> {
            onItemClick(v);
        });

        statusText = rootView.findViewById(R.id.text_on_service_status);
        statusDescText = rootView.findViewById(R.id.text_on_service_status_desc);
    }

    private void onItemClick(View view) {

        // An empty id, including the empty default before any card is bound, makes the tap do
        // nothing. The click is tracked before navigating.
        if (!StringUtils2.isEmpty(presenter.getOrderId())) {

            trackClick();

            if (presenter.isCarpool()) {
                OrderDataManager.Companion.getInstance().openCarpoolOrder(ActivityTracker.getInstance().getTopActivity(), presenter.getOrderId());
            } else {
                // Non-carpool orders open by id with the source tag mainScrollPage, without
                // passing an activity.
                OrderDataManager.Companion.getInstance().openOrder(presenter.getOrderId(), "mainScrollPage");
            }
        }

    }

    @Override
    public void bindItem(HomeCard item) {
        if (item instanceof OrderStatusItemWrapper) {

            rootView.setVisibility(View.VISIBLE);

            statusText.setText(((OrderStatusItemWrapper) item).getStatusValue());
            statusDescText.setText(((OrderStatusItemWrapper) item).getShowMsg());
        }
    }

    /**
     * This is the contract's boolean overload; false uses GONE, so the card also gives up its
     * layout space.
     */
    @Override
    public void setVisibility(boolean visibility) {
        if (visibility) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }


    /**
     * Reports the presenter's current numeric status, which is 0 when no card is held.
     */
    public void trackClick() {
        Map<String, Object> map = new HashMap<>();

        map.put("order_status", presenter.getOrderStatus());

        EventTracker.trackEvent("es_esapp_home_onroad_order_ck", map);
    }

    @Override
    public View getView() {
        return this;
    }
}
