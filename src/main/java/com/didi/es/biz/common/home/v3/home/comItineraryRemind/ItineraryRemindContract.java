/*
 * Defines the contract between the itinerary reminder view and its presenter. The view binds a
 * home card. The presenter exposes event tracking, card measurement and four typed sub-models:
 * call car, hotel guide, train and flight.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindCallcarModel;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindFlightModel;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindHotelGuideModel;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindTrainModel;

public interface ItineraryRemindContract {
    interface ItineraryRemindView2 extends IView<ItineraryRemindBasePresenter> {
        void bindModel(HomeCard model);
    }

    abstract class ItineraryRemindBasePresenter extends IPresenter<ItineraryRemindView2> {
        protected ComponentContext host;

        public ItineraryRemindBasePresenter(ComponentContext host) {
            super(host);
        }

        /**
         * Reports an analytics event under identifier. The presenter implementation sends
         * orderType and carType under the keys order_type and car_type.
         */
        public abstract void trackEvent(String identifier, int orderType, int carType);

        /**
         * The presenter calls this after binding a wrapper; the implementation measures the card
         * against the stored wrapper.
         */
        public abstract void showRemindCard();

        /**
         * In the presenter implementation, each of these getters returns null until a wrapper has
         * been bound.
         */
        public abstract ETravelRemindCallcarModel getCallcarModel();

        public abstract ETravelRemindHotelGuideModel getHotelGuideModel();

        public abstract ETravelRemindTrainModel getTrainModel();

        public abstract ETravelRemindFlightModel getFlightModel();
    }
}
