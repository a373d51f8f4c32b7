/*
 * Declares the rider-info contract. The view shows a rider name, wires a call button and can hide
 * itself, and the presenter base accepts either a plain Context or a ComponentContext.
 */
package com.didi.es.comp.riderinfo;

import android.content.Context;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface RiderInfoContract {
    interface RiderInfoView extends IView<RiderInfoBasePresenter> {

        void setRiderName(String name);

        void setCallClickListener(View.OnClickListener listener);

        void clear();
    }

    abstract class RiderInfoBasePresenter extends IPresenter<RiderInfoView> {

        public RiderInfoBasePresenter(Context context) {
            super(context);
        }

        public RiderInfoBasePresenter(ComponentContext context) {
            super(context);
        }
    }

}
