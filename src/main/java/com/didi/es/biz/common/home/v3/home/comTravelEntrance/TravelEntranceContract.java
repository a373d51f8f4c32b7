/*
 * Defines the contract for the travel entrance card: the presenter must implement bindCard, and
 * the view must take a HomeCard in bindData and drop its item components in clearItems.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntrance;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface TravelEntranceContract {

    abstract class Presenter extends IPresenter<View2> {

        protected ComponentContext component;

        public Presenter(ComponentContext context) {
            super(context);
        }

        public abstract void bindCard();
    }

    interface View2 extends IView<Presenter> {

        void bindData(HomeCard homeCard);

        void clearItems();
    }
}
