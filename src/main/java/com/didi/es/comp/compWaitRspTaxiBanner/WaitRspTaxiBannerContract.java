/*
 * Defines how the taxi banner view and its presenter talk. The view accepts a model to bind or
 * update and can show or hide itself, while the abstract presenter keeps the component context for
 * its subclasses.
 */
package com.didi.es.comp.compWaitRspTaxiBanner;

import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.comp.compWaitRspTaxiBanner.model.TaxiPredictTimeCardModel;

public interface WaitRspTaxiBannerContract {

    interface View2 extends IView<Presenter> {

        void updateModel(TaxiPredictTimeCardModel model);

        void bindModel(TaxiPredictTimeCardModel model);

        void setVisible(boolean visible);
    }

    abstract class Presenter extends IPresenter<View2> {

        /**
         * Holds the same context given to the base constructor so subclasses can reach it
         * directly.
         */
        protected ComponentContext context;

        public Presenter(ComponentContext context) {
            super(context);
            this.context = context;
        }

    }

}
