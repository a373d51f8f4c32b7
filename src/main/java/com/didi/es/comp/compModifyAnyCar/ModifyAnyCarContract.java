/*
 * Declares the modify-any-car presenter and view. The presenter stores its ComponentContext for
 * subclasses and can enable or disable the feature. The view can show its default state, set a
 * checked state and set a tip text.
 */
package com.didi.es.comp.compModifyAnyCar;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ModifyAnyCarContract {

    abstract class ModifyAnyCarPresenter extends IPresenter<ModifyAnyCarView> {

        /**
         * Kept protected so implementations reach the activity and owner without storing their own
         * copy.
         */
        protected ComponentContext componentContext;

        public ModifyAnyCarPresenter(ComponentContext componentContext) {
            super(componentContext);
            this.componentContext = componentContext;
        }

        public abstract void setEnabled(boolean enabled);
    }

    interface ModifyAnyCarView extends IView<ModifyAnyCarPresenter> {
        void showDefault();
        /**
         * Takes a boxed Boolean, so callers may pass null; how that is handled is up to the
         * implementation.
         */
        void setChecked(Boolean checked);
        void setTipText(String tipsText);
    }
}
