/*
 * Defines how the driver info presenter drives its view. The view offers a normal driver card, a
 * zoomed card, an assigned-driver display and an empty state, and the presenter chooses among
 * them.
 */
package com.didi.es.comp.compDriverInfo;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.order.response.BookingAssignInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface DriverInfoContract {

    abstract class DriverInfoPresenter extends IPresenter<DriverInfoViewContract> {

        /**
         * The presenter can be built from either a plain Android context or a ComponentContext;
         * both constructors only forward to IPresenter.
         */
        public DriverInfoPresenter(Context context) {
            super(context);
        }

        public DriverInfoPresenter(ComponentContext context) {
            super(context);
        }
    }

    interface DriverInfoViewContract extends IView<DriverInfoPresenter> {

        void showDriverInfo(EOrderInfoModel.DriverInfo driverInfo, String carImageUrl);

        void showZoomedDriverInfo(EOrderInfoModel.DriverInfo driverInfo, String carImageUrl);

        void showAssignedDriver(BookingAssignInfo bookingAssignInfo);

        void showNoDriver();
    }
}
