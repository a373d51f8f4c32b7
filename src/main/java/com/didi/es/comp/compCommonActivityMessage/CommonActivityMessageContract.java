/*
 * Declares how the activity message view and presenter talk to each other. The presenter pushes
 * text into the view through setMessageText, and the view calls back into openDetail when its
 * detail button is tapped.
 */
package com.didi.es.comp.compCommonActivityMessage;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface CommonActivityMessageContract {

    interface CommonActivityMessageViewContract extends IView<CommonActivityMessagePresenter> {

        void setMessageText(String messageText);
    }

    abstract class CommonActivityMessagePresenter extends IPresenter<CommonActivityMessageViewContract> {

        /**
         * Holds the same context that was given to the base constructor, kept under a typed field
         * so subclasses can reach it.
         */
        protected ComponentContext componentContext;
        public CommonActivityMessagePresenter(ComponentContext context) {
            super(context);
            this.componentContext = context;
        }

        /**
         * open the activity link in EsFusionWebActivity
         */
        public abstract void openDetail();
    }
}
