/*
 * Shared flow for fetching car types and reacting to the price estimate. requestCarTypes shows
 * loading, then takes the cached car list or fetches one by the from-address city. When cars exist
 * it selects a car and publishes a request for an estimate. The price listeners subscribed in
 * onAdd then either show the car-types item or report a failure. Most failures go through
 * showResult, which also broadcasts event_cartypes_fail. onAdd and onRemove both reset the
 * estimate and car-type state.
 */
package com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.GettingCarTypesContract;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.data.FormStore;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

abstract class BaseGettingCarTypesPresenter extends GettingCarTypesContract.Presenter {

    /**
     * Receives the estimate outcome that follows event_on_request_estimate_price. True moves the
     * container to the car-types item. False logs, tracks an alarm and calls showResult with null,
     * which shows the retry button and publishes the failure event.
     */
    BaseEventPublisher.OnEventListener<Boolean> priceUpdateListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean priceGot) {
            if (priceGot) {
                showCarTypesItem();
            } else {
                TraceLogger.log("carTypesEstimatePriceRequestTrace.GettingCarTypesPresenter", "carprice",
                        "CarPriceNetListener.onFail...");
                EventTracker.track("esapp_alarm_pay_type_load_fail");
                showResult(null);
            }
        }
    };

    /**
     * A failure with a message shows that message on the retry text instead of the retry button,
     * and unlike showResult it publishes no failure event. An empty message leaves the view
     * unchanged.
     */
    private final BaseEventPublisher.OnEventListener<String> priceFailedListener = new BaseEventPublisher.OnEventListener<String>() {

        @Override
        public void onEvent(String s, String message) {
            TraceLogger.log("carTypesEstimatePriceRequestTrace.GettingCarTypesPresenter", "carprice",
                    "CarPriceNetListener.onFail...");
            EventTracker.track("esapp_alarm_pay_type_load_fail");
            showRetryMessage(message);
        }
    };

    public BaseGettingCarTypesPresenter(ComponentContext context) {
        super(context);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void requestCarTypes() {
        showLoading();
        Address address = FormStore.getInstance().getFromAddress();
        // Without a from-address the method returns after showing loading, so the panel stays on
        // the spinner and sends no request and no failure event.
        if (address == null) {
            return;
        }

        // A valid cached list skips the network call; null means the list is fetched for the
        // address's city id.
        ECarTypeListModel dataCache = FormStore.getInstance().getValidCarTypeListModel();
        if (dataCache == null) {
            OrderAgentService.getInstance().getCarTypeList(address.getCityId(), new HttpCallback2<ECarTypeListModel>() {
                @Override
                public void onSuccess(ECarTypeListModel model) {
                    // An empty car list with a hint shows the hint; otherwise go on to the price estimate
                    if ((model.getCarList() == null || model.getCarList().size() == 0) && !StringUtils2.isEmpty(model.getCarTypeListEmptyHint())) {

                        // This calls the view directly instead of this.showResult, so an empty
                        // list that has a hint publishes no car-types failure event.
                        view.showResult(model.getCarTypeListEmptyHint());

                    }
                    else {
                        CarTypesListManager.selectCar();
                        BaseEventPublisher.getPublisher().publish("event_on_request_estimate_price");
                    }
                }

                // A plain failure carries no message, so the user gets the retry button, and other
                // components get the failure event.
                @Override
                public void onFail(ECarTypeListModel model) {
                    super.onFail(model);
                    showResult(null);
                }

                // Prefers the empty-list hint over the server error message. With neither, msg
                // stays empty and showResult falls back to the retry button.
                @Override
                public void onError(ECarTypeListModel model) {
                    super.onError(model);
                    String msg = "";
                    if (!StringUtils2.isEmpty(model.getCarTypeListEmptyHint())) {
                        msg = model.getCarTypeListEmptyHint();

                    }
                    else if (!StringUtils2.isEmpty(model.getErrmsg())) {
                        msg = model.getErrmsg();
                    }
                    showResult(msg);
                }
            }, true);
        }
        else {
            if (dataCache.hasCars()) {
                CarTypesListManager.selectCar();
                BaseEventPublisher.getPublisher().publish("event_on_request_estimate_price");

            }
            else {
                // With no cars and no hint, neither branch runs, so the loading state remains and
                // no failure event is published.
                if (!StringUtils2.isEmpty(dataCache.getCarTypeListEmptyHint())) {
                    view.showResult(dataCache.getCarTypeListEmptyHint());
                }
            }
        }
    }

    @Override
    public void showCarTypesItem() {
        BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_CARTYPES_ITEM);
    }

    @Override
    public void showResult(String tip) {
        // A null or empty tip means there is no explanation to show, so retry is offered instead.
        // Either way, the failure event tells listeners that the list could not be shown.
        if(TextUtils.isEmpty(tip)){
            view.showRetryButton();
        }else{
            view.showResult(tip);
        }
        notifyCarTypesFailed();
    }

    @Override
    public void showRetryMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            view.showRetryMessage(message);
        }
    }

    private void notifyCarTypesFailed() {
        BaseEventPublisher.getPublisher().publish("event_cartypes_fail");
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The listeners live only while the component is added; onRemove unsubscribes these same
        // instances.
        subscribe("event_on_estimate_price_update", priceUpdateListener);
        subscribe("event_on_estimate_price_failed", priceFailedListener);
        resetEstimateData();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_estimate_price_update", priceUpdateListener);
        unsubscribe("event_on_estimate_price_failed", priceFailedListener);
        resetEstimateData();
    }

    /**
     * Clears the form's estimate and car-type state, resets the car list config with preset car id
     * 0 and select mode 1, and resets ConfigManager, so each add and each remove starts from a
     * blank selection.
     */
    private void resetEstimateData() {
        FormStore.getInstance().clearEstimateState();
        FormStore.getInstance().clearCarTypeState();
        CarTypesListManager.resetConfig();
        CarTypesListManager.setPresetCarId(0);
        CarTypesListManager.setSelectMode(1);

        ConfigManager.reset();
    }
}
