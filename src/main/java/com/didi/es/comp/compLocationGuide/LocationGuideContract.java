/*
 * Defines the presenter/view pair for the location guide. The presenter exposes a refresh that
 * re-reads order data and a link action for taps. The view can show, hide or fill itself with one
 * airport guide model.
 */
package com.didi.es.comp.compLocationGuide;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface LocationGuideContract {

    abstract class LocationGuidePresenter extends IPresenter<LocationGuideContractView> {
        public LocationGuidePresenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * Called by the view when the guide row is tapped.
         */
        public abstract void openGuideLink();

        public abstract void refresh();
    }
    
    interface LocationGuideContractView extends IView<LocationGuidePresenter> {
        public void show();

        public void hide();

        /**
         * Expects a guide whose data has already been checked by the caller, though
         * implementations may still hide on null data.
         */
        void showGuide(EOrderInfoModel.XpcardAirportGuide airportGuideLists);

    }
}
