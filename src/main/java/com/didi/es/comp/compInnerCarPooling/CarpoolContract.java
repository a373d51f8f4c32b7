package com.didi.es.comp.compInnerCarPooling;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * The form's inner carpool row: the view shows the carpool offer of the estimate, the presenter
 * keeps the user's choice in the form and opens the price detail.
 */
public interface CarpoolContract {

    interface InnerCarPoolingView2 extends IView<InnerCarPoolingPresenter> {
        void showCarpool();

        void hideCarpool();

        /** Rebuilds the row from the current estimate. */
        void refreshCarpool();

        void setCarpoolChecked(boolean isSelected);
    }

    abstract class InnerCarPoolingPresenter extends IPresenter<InnerCarPoolingView2> {

        public InnerCarPoolingPresenter(ComponentContext context) {
            super(context);
        }

        /** The user turned carpool on or off. */
        public abstract void setCarpoolEnabled(boolean enabled);

        public abstract void openPriceDetail();
    }
}
