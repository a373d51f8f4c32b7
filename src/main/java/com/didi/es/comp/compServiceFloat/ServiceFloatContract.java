/*
 * Declares the view and presenter pair for the service float button. The view doubles as an XPanel
 * item, so the panel can ask it directly whether it has anything to show.
 */
package com.didi.es.comp.compServiceFloat;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.xpanel.XPanelItem;

/**
 * 服务悬浮按钮的View与Presenter约定
 */
public interface ServiceFloatContract {

    interface IView extends com.didi.component.core.IView<IPresenter>, XPanelItem {

        void show();

        void hide();

        boolean isShowing();

        /**
         * The panel treats this item as having visible content exactly while the button is
         * showing.
         */
        @Override
        default boolean hasVisibleItems() {
            return isShowing();
        }
    }

    abstract class IPresenter extends com.didi.component.core.IPresenter<IView> {

        public IPresenter(ComponentContext context) {
            super(context);
        }
    }
}
