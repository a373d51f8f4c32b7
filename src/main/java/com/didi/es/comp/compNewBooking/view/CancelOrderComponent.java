/*
 * Wraps a BookingCard as an XPanel item. When booking info arrives, it builds the card, asks the
 * XPanel delegate to show it and publishes "event_show_cancel_component". A click on the card
 * hands the same info back to the presenter. For this to work, setXPanelDelegate must be called
 * before info arrives and setPresenter before any click.
 */
package com.didi.es.comp.compNewBooking.view;

import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compNewBooking.NewBookingContract;
import com.didi.es.comp.compNewBooking.model.BookingAssignInfoV2;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CancelOrderComponent implements
        NewBookingContract.BookingView, XPanelItem {

    private NewBookingContract.BookingPresenter presenter;
    private XPanelListener xPanelDelegate;

    private final ComponentContext host;
    private final BookingCard contentView;
    private BookingAssignInfoV2 cancelInfo;

    public CancelOrderComponent(ComponentContext host) {
        this.host = host;
        this.contentView = new BookingCard();
        // The card is inflated at construction, so getView returns a view even before any info
        // arrives.
        this.contentView.inflateCard(host.activity);
    }

    @Override
    public boolean hasVisibleItems() {
        // Reports items only after onBookingInfo has accepted a non-null info.
        return cancelInfo != null;
    }

    @Override
    public View getView() {
        return contentView.getCardView();
    }

    @Override
    public void setPresenter(NewBookingContract.BookingPresenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(NewBookingContract.BookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.xPanelDelegate = delegate;
    }

    @Override
    public void onBookingInfo(BookingAssignInfoV2 info) {
        // Info that arrives before a delegate is set is dropped, not stored, so hasVisibleItems
        // stays false.
        if (null == info || null == xPanelDelegate) return;

        this.cancelInfo = info;

        contentView.buildCard(host.activity, cancelInfo, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // The field is read at click time, so the click passes the most recently accepted
                // info.
                CancelOrderComponent.this.presenter.onBookingInfo(cancelInfo);
                return null;
            }
        });
        xPanelDelegate.show(this);
        BaseEventPublisher.getPublisher().publish("event_show_cancel_component", false);
    }
}
