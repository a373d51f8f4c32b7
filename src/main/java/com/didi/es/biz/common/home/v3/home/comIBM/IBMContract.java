/*
 * Declares the view and presenter pair for the identification card: the view accepts a home card
 * to bind, and the base presenter is typed to that view and built from a component context.
 */
package com.didi.es.biz.common.home.v3.home.comIBM;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface IBMContract {
    interface IBMView2 extends IView<IBMBasePresenter> {
        void bindModel(HomeCard wrapper);
    }

    abstract class IBMBasePresenter extends IPresenter<IBMView2> {
        protected ComponentContext host;

        public IBMBasePresenter(ComponentContext host) {
            super(host);
        }
    }
}
