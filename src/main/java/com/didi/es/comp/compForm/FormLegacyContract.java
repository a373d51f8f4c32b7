/*
 * Defines a smaller form contract with FormContract's section toggles minus the pickup-method one,
 * pairing FormLegacyView with FormLegacyPresenter through IPresenter.
 */
package com.didi.es.comp.compForm;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface FormLegacyContract {

    interface FormLegacyView extends IView<FormLegacyPresenter> {
        void setTabSecondVisible(boolean visible);

        void setPickUpAirportVisible(boolean visible);

        void setNormalVisible(boolean visible);
    }

    /**
     * Adds no behaviour; it only fixes the view type and passes either context on to IPresenter.
     */
    abstract class FormLegacyPresenter extends IPresenter<FormLegacyView> {

        public FormLegacyPresenter(Context context) {
            super(context);
        }

        public FormLegacyPresenter(ComponentContext ctx) {
            super(ctx);
        }

    }

}
