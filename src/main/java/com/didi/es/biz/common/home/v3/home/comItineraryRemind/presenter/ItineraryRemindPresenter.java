/*
 * Drives the itinerary reminder card. The view starts GONE in onCreate. When the component
 * dispatches an ItineraryRemindWrapper, bindModel stores it, shows the view, has the view bind it,
 * and then asks SkinBackState to measure the card against that wrapper. The stored wrapper is the
 * state shared by the four sub-model getters, which return null until a wrapper is bound.
 * trackEvent sends analytics with order and car type in a small parameter map.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.ItineraryRemindContract;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindCallcarModel;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindFlightModel;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindHotelGuideModel;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindTrainModel;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ItineraryRemindWrapper;
import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class ItineraryRemindPresenter extends ItineraryRemindContract.ItineraryRemindBasePresenter {
    ItineraryRemindWrapper model;

    public ItineraryRemindPresenter(ComponentContext host) {
        super(host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts hidden so the card takes no space before a reminder exists, and it stays hidden
        // if only other card types arrive.
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The field is assigned before showRemindCard runs, because showRemindCard passes the field,
     * not this argument, to SkinBackState. Reordering would measure against the previous wrapper
     * or null. Visibility and binding also come first, so the measured view already holds the new
     * content.
     */
    public void bindModel(HomeCard model) {
        if (model instanceof ItineraryRemindWrapper) {
            this.model = (ItineraryRemindWrapper) model;
            view.getView().setVisibility(View.VISIBLE);
            view.bindModel(model);
            showRemindCard();
        }
    }

    @Override
    public void showRemindCard() {
        SkinBackState.getInstance().measureHeight(view.getView(), model);
    }

    @Override
    public ETravelRemindCallcarModel getCallcarModel() {
        if (model != null) {
            return model.getCallCarGuideModel();
        }
        return null;
    }

    @Override
    public ETravelRemindHotelGuideModel getHotelGuideModel() {
        if (model != null) {
            return model.getHotelGuideModel();
        }
        return null;
    }

    @Override
    public ETravelRemindTrainModel getTrainModel() {
        if (model != null) {
            return model.getTrainGuideModel();
        }
        return null;
    }

    @Override
    public ETravelRemindFlightModel getFlightModel() {
        if (model != null) {
            return model.getFlightGuideModel();
        }
        return null;
    }

    @Override
    public void trackEvent(String identifier, int orderType, int carType) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_type", orderType);
        params.put("car_type", carType);
        EventTracker.trackEvent(identifier, params);
    }
}
