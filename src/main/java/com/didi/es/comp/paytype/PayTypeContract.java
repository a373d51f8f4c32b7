/*
 * Defines the pay-type contract, in which the presenter toggles the visibility of each pay option
 * and the upgrade text, and submitChange asks for the pay type to be switched.
 */
package com.didi.es.comp.paytype;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;

public interface PayTypeContract {
    interface View2 extends ComponentView<Presenter> {

        void setCompanyVisible(boolean visible);

        void setPersonalVisible(boolean visible);

        void setPlusVisible(boolean visible);

        void setUpgradeVisible(boolean visible);

        void setUpgradeTitle(String upgradeTxt);

        void setChangeButtonVisible(boolean visible);
    }

    abstract class Presenter extends IPresenter<View2> {
        /**
         * Kept in a protected field so that subclasses can reach the component context.
         */
        protected ComponentContext component;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
            this.component = componentContext;
        }

        public abstract void submitChange();
    }
}
