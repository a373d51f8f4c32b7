/*
 * Declares the view and presenter pair for the Moon operation card. Beyond what the loading card's
 * contract requires, the presenter must implement refresh, which the implementation calls after
 * each accepted model.
 */
package com.didi.es.biz.common.home.v3.home.comMoonOperation;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface MoonOperationContract {

    interface IMoonOperationView extends IView<MoonOperationPresenter> {
        public void setModel (HomeCard model);
    }

    abstract class MoonOperationPresenter extends IPresenter<IMoonOperationView> {

        protected ComponentContext context ;


        /**
         * Passes the context on to IPresenter's constructor.
         */
        public MoonOperationPresenter(ComponentContext context) {
            super(context);
        }

        public abstract void refresh();

    }
}
