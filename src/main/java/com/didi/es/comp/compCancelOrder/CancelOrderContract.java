/*
 * Defines the pairing between the cancel-order view and presenter: the view only needs to hide and
 * show itself, and the presenter exposes cancelOrder, with two constructors that pass either a
 * plain Context or a ComponentContext to IPresenter.
 */
package com.didi.es.comp.compCancelOrder;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface CancelOrderContract {


    interface CancelOrderViewContract extends IView<CancelOrderPresenter> {

        void hide();

        void show();
    }

    abstract class CancelOrderPresenter extends IPresenter<CancelOrderViewContract> {

        public CancelOrderPresenter(Context context) {
            super(context);
        }

        public CancelOrderPresenter(ComponentContext componentContext) {
            super(componentContext);
        }

        abstract public void cancelOrder();
    }
}
