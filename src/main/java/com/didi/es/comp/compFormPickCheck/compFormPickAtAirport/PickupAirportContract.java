/*
 * Declares the presenter and view pair for switching the pickup input method: the view reports the
 * chosen InputModel to the presenter, and the presenter tells the view which mode tips to show.
 */
package com.didi.es.comp.compFormPickCheck.compFormPickAtAirport;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;

public interface PickupAirportContract {

    abstract class BasePickupPresenter extends IPresenter<PickupAirportView> {

        public BasePickupPresenter(Context context) {
            super(context);
        }

        public BasePickupPresenter(ComponentContext context) {
            super(context);
        }

        /**
         * The shown view calls this on each user switch, passing InputAirport or InputFlight.
         */
        public abstract void onInputModelChanged(InputModel inputModel);
    }

    interface PickupAirportView extends IView<BasePickupPresenter> {

        void showAirportMode();

        void showFlightMode();

        void showFlightSelected();
    }
}
