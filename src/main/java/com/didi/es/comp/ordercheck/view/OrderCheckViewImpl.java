/*
 * Acts as a layout-less view for the standard order check that answers results with dialogs and an
 * order-recover flow. showCheckResult reacts only to error codes 3001 and 3003, starting an
 * OrderRecoverPresenter whose callback reports the confirmation back to the bound presenter. Any
 * other code, or a null model, is ignored. Messages are shown in an info dialog with one button.
 */
package com.didi.es.comp.ordercheck.view;

import android.content.Context;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.orderrecover.OrderRecoverPresenter;
import com.didi.es.car.model.ECheckIsMakeOrderModel;
import com.didi.es.comp.ordercheck.OrderCheckContract;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.callback.ThingListener;

public class OrderCheckViewImpl implements OrderCheckContract.OrderCheckView {
    private OrderCheckContract.OrderCheckPresenter presenter;

    /**
     * The component context is discarded, and each show method relies on the Context it receives.
     */
    public OrderCheckViewImpl(ComponentContext context) {
    }

    @Override
    public void setPresenter(OrderCheckContract.OrderCheckPresenter presenter) {
        bindPresenter(presenter);
    }


    @Override
    public void showCheckResult(Context context, ECheckIsMakeOrderModel model) {
        if (model != null) {
            int errorCode = model.getErrcode();
            if (errorCode == 3001 || errorCode == 3003) {
                OrderRecoverPresenter orderRecoverPresenter = new OrderRecoverPresenter(context, null);
                orderRecoverPresenter.updateState(true, 1);

                // The recover flow calls this listener to report confirmation, and the presenter
                // is null-checked in case none was bound.
                orderRecoverPresenter.dispatchEvent(new ThingListener() {
                    @Override
                    public Object doThing(Object object) {
                        if (presenter != null) {
                            presenter.onErrorConfirmed();
                        }
                        return null;
                    }
                });
            }
        }
    }

    @Override
    public void showErrorMessage(Context context, String message) {
        // A null Context means neither the button label nor the dialog can be created, so nothing
        // is shown.
        if (context == null) {
            return;
        }
        DialogHelper.showDialog(CommonDialog.IconType.INFO, message, context.getResources().getString(R.string.me_known), "", false, null);
    }

    public void bindPresenter(OrderCheckContract.OrderCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return null;
    }
}
