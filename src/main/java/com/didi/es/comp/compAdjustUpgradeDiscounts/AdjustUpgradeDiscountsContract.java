/*
 * Defines how the discounts presenter and its view work together: the presenter recomputes the
 * price in refreshPrice, and the view renders an EstimatePrice and shows or hides itself.
 */
package com.didi.es.comp.compAdjustUpgradeDiscounts;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

public interface AdjustUpgradeDiscountsContract {


    interface View2 extends IView<Presenter> {
        void showPrice(EstimatePrice price);
        void show();
        void hide();
    }

    abstract class Presenter extends IPresenter<View2> {
        public Presenter(Context context) {
            super(context);
        }

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract void refreshPrice();
    }

}
