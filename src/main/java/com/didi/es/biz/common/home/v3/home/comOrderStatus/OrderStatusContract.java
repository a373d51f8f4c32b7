/*
 * Pairs a view that binds a HomeCard with an abstract presenter built from a ComponentContext,
 * whose subclasses must implement updateStatus.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatus;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface OrderStatusContract {
    interface View2 extends IView<Presenter> {
        void bindData(HomeCard model);
    }

    abstract class Presenter extends IPresenter<View2> {
        protected ComponentContext componentContext;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract void updateStatus();
    }

}
