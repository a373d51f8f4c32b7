/*
 * Defines the roles for the call-car entrance card: the view renders a bound card, and the
 * presenter serves the view with institution lists, selection, counts and change notification.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

import java.util.List;

public interface CallCarEntranceContract {
    interface View2 extends IView<CallCarEntranceContract.Presenter> {

        void bindData(HomeCard card);
    }

    abstract class Presenter extends IPresenter<CallCarEntranceContract.View2> {

        protected ComponentContext context;

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * The shown presenter passes the int to the model as an index and returns null when
         * nothing is bound.
         */
        public abstract List<InstitutionModel> getInstitutions(int id);

        public abstract void setSelected(int id);

        /**
         * In the shown presenter this returns the model's current index, and getInstitutionCount
         * returns the model's layout type.
         */
        public abstract int getCardCount();

        public abstract int getInstitutionCount();

        public abstract void notifyChange();

        public abstract void bindView();

    }
}
