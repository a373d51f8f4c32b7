/*
 * Service types for an order, each with a stable numeric id. from turns an id into a constant,
 * value gives the id back, and toString gives a localized label. OrderPriceModel parcels its
 * service type through these ids.
 */
package com.didi.biz.order;

import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;

public enum ServiceType {
    Unknown(-1),
    Realtime(0),
    Booking(1),
    PickupAtAirport(2),
    SendToAirport(3),
    RentCar(4),
    RenWoXingCar(5);
    public final int mId;

    ServiceType(int id) {
        mId = id;
    }

    /**
     * Any id outside -1 to 5 becomes Unknown; for example, from(3) gives SendToAirport.
     */
    public static ServiceType from(int serviceType) {
        ServiceType enumServiceType = ServiceType.Unknown;
        for (ServiceType st : ServiceType.values()) {
            if (serviceType == st.mId) {
                enumServiceType = st;
                break;
            }
        }
        return enumServiceType;
    }

    public int value() {
        return mId;
    }

    @Override
    public String toString() {
        // Unknown keeps the empty string, so its label is blank, and every other label depends on
        // the current locale's resources.
        String s = "";
        // Switches on mId rather than on the constant, so each case value must stay equal to the
        // id declared above.
        switch (mId) {
            case -1:
                break;
            case 0:
                s = ResourceUtils.getString(R.string.service_type_realtime);
                break;
            case 1:
                s = ResourceUtils.getString(R.string.service_type_booking);
                break;
            case 2:
                s = ResourceUtils.getString(R.string.service_type_pickup_at_airport);
                break;
            case 3:
                s = ResourceUtils.getString(R.string.service_type_send_to_airport);
                break;
            case 4:
                s = ResourceUtils.getString(R.string.service_type_rentcar);
                break;
            case 5:
                s = ResourceUtils.getString(R.string.service_type_renwoxing_zijia);
                break;
        }
        return s;
    }
}
