/*
 * Declares the view and presenter roles of the guidance card: the view fills itself from a
 * HomeCard, and the presenter must supply render, which the concrete presenter calls after each
 * matching bind.
 */
package com.didi.es.biz.common.home.v3.home.comAdminNewGuidance;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface AdminNewGuidanceContract {
    interface View2 extends IView<Presenter> {
        void bindModel(HomeCard homeCard);
    }

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext component;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract void render();
    }


}
