/*
 * Defines the view and presenter pair for the standard order check. The presenter starts the check
 * with checkOrder and reacts to a confirmed error with onErrorConfirmed. The view renders the
 * server's check result or a plain message, using a Context the caller supplies.
 */
package com.didi.es.comp.ordercheck;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.model.ECheckIsMakeOrderModel;

public interface OrderCheckContract {

    interface OrderCheckView extends IView<OrderCheckPresenter> {

        void showCheckResult(Context context, ECheckIsMakeOrderModel model);

        void showErrorMessage(Context context, String message);
    }

    public static abstract class OrderCheckPresenter extends IPresenter<OrderCheckView> {

        public OrderCheckPresenter(ComponentContext context) {
            super(context);
        }

        public abstract void checkOrder();

        public abstract void onErrorConfirmed();
    }
}
