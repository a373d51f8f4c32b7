/*
 * Defines the view and presenter pair for the DNL order check. The presenter starts the check with
 * checkOrder and handles the user dismissing an error through onErrorConfirmed. The view shows
 * either the server's check result or a plain message, each against a Context passed in by the
 * caller.
 */
package com.didi.es.comp.ordercheck;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.model.ECheckIsMakeOrderModel;

public interface DnlOrderCheckContract {

    interface DnlOrderCheckView extends IView<DnlOrderCheckPresenter> {

        void showCheckResult(Context context, ECheckIsMakeOrderModel model);

        void showErrorMessage(Context context, String message);
    }

    public static abstract class DnlOrderCheckPresenter extends IPresenter<DnlOrderCheckView> {

        public DnlOrderCheckPresenter(ComponentContext context) {
            super(context);
        }

        public abstract void checkOrder();

        public abstract void onErrorConfirmed();
    }
}
