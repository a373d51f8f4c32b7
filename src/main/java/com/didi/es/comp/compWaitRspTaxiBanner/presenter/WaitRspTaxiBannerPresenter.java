/*
 * Feeds the taxi banner view from two events it subscribes to while added. A taxi event carries a
 * card to onModelChanged, which hides the view on empty data or otherwise shows it. The first
 * usable card is copied into cachedModel and bound, and later cards are copied into that same
 * instance and passed as updates. An anycar event sets visibility directly. Subscriptions are made
 * in onAdd and removed with the same listener instances in onRemove.
 */
package com.didi.es.comp.compWaitRspTaxiBanner.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compWaitRspTaxiBanner.WaitRspTaxiBannerContract;
import com.didi.es.comp.compWaitRspTaxiBanner.model.TaxiPredictTimeCardModel;

public class WaitRspTaxiBannerPresenter extends WaitRspTaxiBannerContract.Presenter {
    private final Context hostContext;

    /**
     * Stays null until a card with a non-empty title arrives, then is reused for every later card.
     */
    private TaxiPredictTimeCardModel cachedModel;

    private final BaseEventPublisher.OnEventListener<TaxiPredictTimeCardModel> taxiListener =
            new BaseEventPublisher.OnEventListener<TaxiPredictTimeCardModel>() {

        @Override
        public void onEvent(String key, TaxiPredictTimeCardModel data) {
            onModelChanged(data);
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> anyCarListener =
            new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean aBoolean) {
            // The Boolean payload is unboxed, so a null value throws NullPointerException.
            view.setVisible(aBoolean);
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The listeners are final fields, so onRemove can unsubscribe exactly these instances.
        subscribe("event_lineup_show_taxi_banner_info", taxiListener);
        subscribe("event_lineup_show_anycar_banner_info", anyCarListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_lineup_show_taxi_banner_info", taxiListener);
        unsubscribe("event_lineup_show_anycar_banner_info", anyCarListener);
    }

    public WaitRspTaxiBannerPresenter(ComponentContext componentContext) {
        super(componentContext);
        hostContext = componentContext.context;
    }

    public void onModelChanged(TaxiPredictTimeCardModel data) {
        // A null card or empty title hides the banner but leaves cachedModel untouched, so the
        // next valid card goes through updateModel rather than bindModel.
        if (data == null || TextUtils.isEmpty(data.title)) {
            view.setVisible(false);
            return;
        }
        view.setVisible(true);

        // Only the first copy gets isFirst true, and the view starts its countdown only for such a
        // card.
        if (cachedModel == null) {
            cachedModel = TaxiPredictTimeCardModel.assign(new TaxiPredictTimeCardModel(), data, true);
            view.bindModel(cachedModel);
        } else {
            cachedModel = TaxiPredictTimeCardModel.assign(cachedModel, data, false);
            view.updateModel(cachedModel);
        }

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }
}
