/*
 * Declares the contract between the airport pickup form's view and its presenter. The view
 * interface lists display operations the presenter may call, covering time row visibility and
 * text, from address, flight, airport and default values. The abstract presenter lists the tap
 * handlers a view forwards user actions to. Its two constructors pass a plain Context or a
 * ComponentContext straight to IPresenter.
 */
package com.didi.es.comp.compFormPickAtAirport;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;

public interface PickupAirportContract {
    interface PickupAirportView extends IView< PickupAirportPresenter > {

        void showTimeRow();

        void setFromAddress(Address address);

        void setFlightInfo(FlightInfoModel model);

        void setAirport(AirPortModel airport);

        void setTimeText(String time);

        void hideTimeRow();

        void setDefaultTime();

        void clearFromAddress();

        void setDefaultToAddress();
    }


    abstract class PickupAirportPresenter extends IPresenter< PickupAirportView > {

        public PickupAirportPresenter(Context mContext) {
            super(mContext);
        }

        public PickupAirportPresenter(ComponentContext host) {
            super(host);
        }


        public abstract void onTimeClick();

        public abstract void onAirportClick();

        public abstract void onFromAddressClick();

        public abstract void onToAddressClick();

        public abstract void onFlightClick();

        public abstract void onAddressClick();

    }


}
