/*
 * Defines the presenter/view pair for the apply-entrance card: the presenter base class adds a
 * skin hook, and the view receives home-card data through dispatch.
 */
package com.didi.es.biz.common.home.v3.home.comApplyEntrance;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface ApplyEntranceContract {

    abstract class ApplyEntrancePresenter extends IPresenter<ApplyEntranceContractView> {

        protected ComponentContext component;

        public ApplyEntrancePresenter(final ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract void applySkin();
    }

    interface ApplyEntranceContractView extends IView<ApplyEntrancePresenter> {

        /**
         * The shown implementation ignores any card that is not the apply-entrance wrapper.
         */
        void dispatch(final HomeCard model);

    }
}
