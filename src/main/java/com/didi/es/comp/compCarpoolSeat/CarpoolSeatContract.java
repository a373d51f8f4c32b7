/*
 * Declares the contract between the seat row view and its presenter. The view can show, hide and
 * render one seat config. The presenter adds one entry point that opens the seat popup and is told
 * whether the call comes from the submit flow.
 */
package com.didi.es.comp.compCarpoolSeat;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;

public interface CarpoolSeatContract {

    interface SeatContractView extends IView<CarpoolSeatPresenter> {

        void show();
        void hide();
        void setSeatInfo(ECarpoolSeatConfig seatConfig);

    }

    abstract class CarpoolSeatPresenter extends IPresenter<SeatContractView> {

        public CarpoolSeatPresenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * show seat popup component
         */
        public abstract void showSeatPopup(boolean enterFromSubmit);

    }

}
