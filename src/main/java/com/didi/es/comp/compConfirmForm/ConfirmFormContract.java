/*
 * Pairs the confirm form view and presenter. The view contract adds nothing beyond IView, and the
 * presenter only keeps the component context in a protected field for subclasses.
 */
package com.didi.es.comp.compConfirmForm;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ConfirmFormContract {
    interface ConfirmFormViewContract extends IView<ConfirmFormPresenter> {
    }

    abstract class ConfirmFormPresenter extends IPresenter<ConfirmFormViewContract> {

        protected ComponentContext componentContext;
        public ConfirmFormPresenter(ComponentContext context) {
            super(context);
            this.componentContext = context;
        }
    }
}
