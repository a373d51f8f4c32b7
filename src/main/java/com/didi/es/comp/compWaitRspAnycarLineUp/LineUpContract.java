/*
 * Defines the contract between the lineup queue presenter and its view. The view shows the queue
 * list, a loading state, its visibility and a member benefit. The presenter base keeps the
 * ComponentContext for its subclasses.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarQueueItem;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.MemberBenefitStyleModel;

import java.util.List;

public interface LineUpContract {
    interface View2 extends IView<Presenter> {
        void showQueue(List<AnyCarQueueItem> list);

        void setQueueLoading(boolean isLoading);

        /**
         * setVisible takes a boxed Boolean, and LineUpPresenter passes event payloads to it
         * unchanged.
         */
        void setVisible(Boolean isVisible);

        void showBenefit(MemberBenefitStyleModel memberBenefitStyleModel);
    }

    abstract class Presenter extends IPresenter<View2> {
        protected ComponentContext component;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
            this.component = componentContext;
        }
    }
}
