/*
 * Shows the waiting variant of the order card: status, car or driver details, both route ends and
 * two car images. As in the on-service view, initView inflates the layout into this view and wires
 * a click that tracks and opens the order when an id exists. bindItem fills every field from the
 * wrapper and checks the presenter's carpool flag. That flag is correct only because the presenter
 * stores the same card before calling bindItem.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatusItem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusItemWaitView extends LinearLayout implements OrderStatusItemContract.OrderStatusItemView {

    private BaseComponent parentComponent;

    private OrderStatusItemContract.OrderStatusItemPresenter presenter;

    private View rootView;

    public TextView statusText;

    public TextView carLicenseText;

    public TextView carDescText;

    public TextView fromText;

    public TextView toText;

    public ImageView carIcon;

    public ImageView dynamicCarIcon;

    public OrderStatusItemWaitView(ComponentContext componentContext, BaseComponent parentComponent) {
        super(componentContext.context);
        initView(componentContext.context);
        this.parentComponent = parentComponent;
    }

    public OrderStatusItemWaitView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(OrderStatusItemContract.OrderStatusItemPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * inflate with this as the root returns this view itself, so rootView is the card. The ids
     * follow the on-service naming but are looked up in the waiting layout.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_status_item_wait, this);
        rootView.setOnClickListener(v -> {
            onItemClick(v);
        });

        statusText = rootView.findViewById(R.id.text_on_service_status);
        carLicenseText = rootView.findViewById(R.id.text_on_service_car_license);
        carDescText = rootView.findViewById(R.id.text_on_service_car_desc);
        fromText = rootView.findViewById(R.id.text_on_service_from);
        toText = rootView.findViewById(R.id.text_on_service_to);
        carIcon = rootView.findViewById(R.id.img_car_icon);
        dynamicCarIcon = rootView.findViewById(R.id.img_car_dynamic_icon);
    }

    private void onItemClick(View view) {

        // Taps do nothing until a card with a non-empty order id is held. Carpool orders open
        // against the top activity; all others open by id with the mainScrollPage tag.
        if (!StringUtils2.isEmpty(presenter.getOrderId())) {

            trackClick();

            if (presenter.isCarpool()) {
                OrderDataManager.Companion.getInstance().openCarpoolOrder(ActivityTracker.getInstance().getTopActivity(), presenter.getOrderId());
            } else {
                OrderDataManager.Companion.getInstance().openOrder(presenter.getOrderId(), "mainScrollPage");
            }
        }

    }

    @Override
    public void bindItem(HomeCard item) {
        if (item instanceof OrderStatusItemWrapper) {

            rootView.setVisibility(View.VISIBLE);

            statusText.setText(((OrderStatusItemWrapper) item).getStatusValue());
            // The licence is written first and overwritten below for carpool cards, so this field
            // ends with exactly one of the two values.
            carLicenseText.setText(((OrderStatusItemWrapper) item).getCarLicense());

            // The null check lets binding run before setPresenter, in which case the card is
            // treated as non-carpool. For carpool cards, the two car lines show the driver
            // nickname and job number instead of the licence and colour-version.
            if (presenter != null && presenter.isCarpool()) {
                carLicenseText.setText(((OrderStatusItemWrapper) item).getDriverNickname());
                carDescText.setText(((OrderStatusItemWrapper) item).getJobNum());
            } else {
                carDescText.setText(((OrderStatusItemWrapper) item).getCarColorAndVersion());
            }

            fromText.setText(((OrderStatusItemWrapper) item).getAddrFrom());
            toText.setText(((OrderStatusItemWrapper) item).getAddrTo());

            // Both images load with the static icon's context; either image value is empty when
            // driver info is missing.
            ImageLoader2.load(carIcon.getContext(), ((OrderStatusItemWrapper) item).getCarImage(), carIcon);
            ImageLoader2.load(carIcon.getContext(), ((OrderStatusItemWrapper) item).getDynamicCarImage(), dynamicCarIcon);
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        // Toggles the root, which is this view, between VISIBLE and GONE, so a hidden card takes
        // no space.
        if (visibility) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same event name as the on-service view and carries the numeric order status, which
     * is 0 before any card.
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
