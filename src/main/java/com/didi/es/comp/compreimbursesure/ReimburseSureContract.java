/*
 * Declares the view and presenter pair for the confirm component. The view is only typed to the
 * presenter base. The presenter base keeps the component context and requires a submit action,
 * which the view calls on click.
 */
package com.didi.es.comp.compreimbursesure;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ReimburseSureContract {

    interface ReimburseSureContractView extends IView<ReimburseSurePresenterBase> {

    }

    abstract class ReimburseSurePresenterBase extends IPresenter<ReimburseSureContractView> {
        protected ComponentContext context;

        public ReimburseSurePresenterBase(ComponentContext componentContext) {
            super(componentContext);
            this.context = componentContext;
        }
        public abstract void submit();


    }
}
