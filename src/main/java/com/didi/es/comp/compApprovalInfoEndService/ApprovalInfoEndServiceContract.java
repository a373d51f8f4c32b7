/*
 * Defines the view and presenter contract for the approval panel. The view takes an ApprovalInfo
 * to render, and the presenter keeps its ComponentContext and opens a URL on request.
 */
package com.didi.es.comp.compApprovalInfoEndService;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.order.response.ApprovalInfo;

public interface ApprovalInfoEndServiceContract {
    interface View2 extends IView<Presenter> {
        void setData(ApprovalInfo approvalInfo);
    }

    abstract class Presenter extends IPresenter<ApprovalInfoEndServiceContract.View2> {
        /**
         * Holds the same context that is passed to the superclass, so subclasses can reach the
         * ComponentContext directly.
         */
        protected ComponentContext component;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
            this.component = componentContext;
        }

        public abstract void openUrl(String url);
    }
}
