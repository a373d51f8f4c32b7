/*
 * Keeps the share guide card in step with the order held in OrderStore. It refreshes once when
 * added, then again on each order-info-ready event. Each refresh binds the guide when it is
 * available and detaches the panel otherwise. Button actions open a link through the custom URI
 * router, publish events that other components handle, or open the dialer. The subscription made
 * in onAdd is dropped in onRemove using the same listener field.
 */
package com.didi.es.comp.tripshareguide.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.tripshareguide.view.TripShareGuideContract;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * The in-trip share guide: shows the order's sharing guide while it has one, and does what its
 * buttons ask (open a link, share the trip, call a contact, raise the alarm).
 */
public class TripShareGuidePresenter extends IPresenter<TripShareGuideContract> {

    public TripShareGuidePresenter(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Reads the current order at once, so a card added after the order has loaded shows
        // without waiting for the next event.
        refreshFromOrder();
        subscribe("event_on_order_info_ready", orderInfoReadyListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_info_ready", orderInfoReadyListener);
    }

    private final BaseEventPublisher.OnEventListener<Object> orderInfoReadyListener =
            new BaseEventPublisher.OnEventListener<Object>() {
                @Override
                public void onEvent(String event, Object arg) {
                    refreshFromOrder();
                }
            };

    private void refreshFromOrder() {
        // With no view attached there is nothing to draw, and a later order-info event refreshes
        // again.
        if (view == null) {
            return;
        }
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        // A missing order and an order without a guide both lead to the detach branch.
        EOrderInfoModel.TravelSharingGuide guide = orderInfo == null ? null : orderInfo.getTravelSharingGuide();
        if (guide != null && guide.isAvailable()) {
            view.bindGuide(guide);
        } else {
            // This also removes a card that was bound earlier once its guide is gone or no longer
            // available.
            view.detachPanel();
        }
    }

    public void openUrl(String url) {
        // A null or empty link is ignored.
        if (!TextUtils.isEmpty(url)) {
            CustomUriUtil.handleCustomUri(getOwner(), url);
        }
    }

    /** The trip share component shares the order. */
    public void share() {
        publish("event_show_trip_share");
    }

    /** The on-trip page raises the one-key alarm. */
    public void alarm() {
        publish("event_show_one_alarm");
    }

    public void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills the number into the dialer, for example "tel:123". It does not
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the start work even when the owner is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getOwner().startActivity(intent);
    }
}
