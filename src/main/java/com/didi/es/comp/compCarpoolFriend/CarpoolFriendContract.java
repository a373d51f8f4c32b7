/*
 * Defines the contract between the carpool friend view and presenter: the view renders carpool
 * info and toggles its own visibility, while the presenter is told which avatar slot index was
 * clicked.
 */
package com.didi.es.comp.compCarpoolFriend;

import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface CarpoolFriendContract {

    /**
     * MVP.V
     */
    interface View2 extends IView<Presenter> {
        void showCarpoolInfo(EOrderInfoModel.EOrderCarpoolInfo carpoolInfo);

        void show();

        void hide();

    }

    /**
     * MVP.P
     */
    abstract class Presenter extends IPresenter<View2> {
        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        abstract public void onFriendClick(int pos);

    }

}
