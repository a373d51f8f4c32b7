/*
 * Declares the view and presenter pair for cost reimbursement, where the presenter passes one
 * ComponentContext to its superclass and keeps a second one in a protected field for subclasses.
 */
package com.didi.es.comp.compcostreimburse;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface CostReimburseContract {

    interface View2 extends IView<Presenter> {

    }

    abstract class Presenter extends IPresenter<View2> {
        protected ComponentContext component;

        public Presenter(ComponentContext context, ComponentContext component) {
            super(context);
            this.component = component;
        }
    }
}
