/*
 * Defines the MVP contract for the form group. FormView shows or hides whole sections of the form,
 * and FormPresenter is bound to FormView through IPresenter. FormContractView declares a similar
 * set of toggles, but FormPresenter is typed to FormView.
 */
package com.didi.es.comp.compForm;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface FormContract {

    /**
     * Each setter shows or hides one whole child section; FormPresenterImpl calls them together as
     * a set when a tab changes.
     */
    interface FormView extends IView<FormPresenter> {
        void setTabSecondVisible(boolean visible);

        void setPickUpAirportVisible(boolean visible);

        void setNormalVisible(boolean visible);

        void setPickupMethodVisible(boolean visible);
    }

    /**
     * The form group view that shows each sub-form by its component id.
     */
    interface FormContractView extends IView<FormPresenter> {
        void setAirportTabVisible(boolean visible);

        void setPickupAirportVisible(boolean visible);

        void setNormalFormVisible(boolean visible);
    }

    abstract class FormPresenter extends IPresenter<FormView> {

        public FormPresenter(Context context) {
            super(context);
        }

        public FormPresenter(ComponentContext ctx) {
            super(ctx);
        }

    }

}
