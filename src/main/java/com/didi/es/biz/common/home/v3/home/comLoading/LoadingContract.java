/*
 * Declares the view and presenter pair for the loading card: the view receives a HomeCard through
 * setModel, and the presenter base class binds to that view type.
 */
package com.didi.es.biz.common.home.v3.home.comLoading;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface LoadingContract {

    interface ILoadingView extends IView<LoadingPresenter> {
        public void setModel (HomeCard model);
    }

    abstract class LoadingPresenter extends IPresenter<ILoadingView> {

        protected ComponentContext context ;


        /**
         * Hands the context on to IPresenter's constructor.
         */
        public LoadingPresenter(ComponentContext context) {
            super(context);
        }

    }
}
