/*
 * Contract between the operation panel presenter and its view: the presenter is an IPresenter
 * typed to View2 with an abstract refresh, and the view receives home cards through bindData.
 */
package com.didi.es.biz.common.home.v3.home.comDidiOperationPanel;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface DidiOperationPanelContract {

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext panelContext;

        public Presenter(ComponentContext context) {
            super(context);
        }

        public abstract void refresh();

    }

    interface View2 extends IView<Presenter> {
        void bindData(HomeCard model);
    }
}
