/*
 * Declares the nav-back contract: an abstract presenter typed to its view, and a view that the
 * presenter can show or hide through setVisible.
 */
package com.didi.es.v6.waitrsp.comp.navback;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface NavBackContract {

    abstract class Presenter extends IPresenter<View2> {
        protected ComponentContext componentContext;

        public Presenter(ComponentContext context) {
            super(context);
        }
    }

    interface View2 extends IView<Presenter> {
        void setVisible(boolean visible);
    }

}
