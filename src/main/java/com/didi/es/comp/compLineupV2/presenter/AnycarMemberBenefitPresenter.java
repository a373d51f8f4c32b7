/*
 * Adds a listener for the any-car refresh event to the lineup V2 presenter; it shows or hides the
 * card when the card is an AnycarMemberBenefitView. The listener subscribes after the parent's
 * onCreate and unsubscribes after the parent's onDestroy, so it runs alongside the parent's three
 * listeners.
 */
package com.didi.es.comp.compLineupV2.presenter;

import android.os.Bundle;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.es.comp.compLineupV2.view.AnycarMemberBenefitView;

public class AnycarMemberBenefitPresenter extends LineupV2Presenter{

    private final BaseEventPublisher.OnEventListener<Boolean> anyCarRefreshListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean visible) {
            // Any other card type ignores the event. true shows the card and false hides it.
            if (cardView != null && cardView instanceof AnycarMemberBenefitView) {
                AnycarMemberBenefitView view = (AnycarMemberBenefitView) cardView;
                if (visible) {
                    view.show();
                } else {
                    view.hide();
                }
            }
        }
    };

    public AnycarMemberBenefitPresenter(VirtualComponentParams params) {
        super(params);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseEventPublisher.getPublisher().subscribe("event_lineup_comp_any_car_queue_info_refresh", anyCarRefreshListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseEventPublisher.getPublisher().unsubscribe("event_lineup_comp_any_car_queue_info_refresh", anyCarRefreshListener);
    }
}
