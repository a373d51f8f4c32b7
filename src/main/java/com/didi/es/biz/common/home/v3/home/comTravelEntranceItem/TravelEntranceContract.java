/*
 * Defines the presenter and view pair for the travel entrance card on the home list. The presenter
 * holds the card's checked and expanded flags, its list position and its requisition id, and opens
 * the detail screen. The view renders a HomeCard and can show or hide itself.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntranceItem;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface TravelEntranceContract {

    abstract class TravelEntrancePresenter extends IPresenter<TravelEntranceView> {


        protected ComponentContext component;

        public TravelEntrancePresenter(ComponentContext component) {
            super(component);
        }

        public abstract void setExpanded(boolean expanded);

        public abstract void setChecked(boolean checked);

        public abstract boolean isChecked();

        public abstract boolean isExpanded();

        public abstract int getPosition();

        public abstract void bindCard();

        public abstract void openDetail();

        public abstract String getRequisitionId();

    }

    interface TravelEntranceView extends IView<TravelEntrancePresenter> {

        void bind(HomeCard model);

        void setVisibility(boolean visible);

    }
}
