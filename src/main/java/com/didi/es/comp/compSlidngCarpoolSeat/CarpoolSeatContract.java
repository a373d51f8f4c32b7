/*
 * Declares how the carpool seat view and presenter talk. The presenter pushes a seat
 * configuration, a visibility flag and a combo-expansion notice to the view, and it exposes
 * showSeat. The presenter base keeps the component context in host for subclasses.
 */
package com.didi.es.comp.compSlidngCarpoolSeat;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;

/**
 *
 * 合乘人数选择模块
 */

public interface CarpoolSeatContract {
    interface View2 extends IView<Presenter> {

        /**
         * 合乘座位选择模块设置选中状态
         */
        void setSeatInfo(ECarpoolSeatConfig eCarpoolSeatConfig);

        void setSeatVisible(Boolean visible);

        void onComboShow();
    }

    abstract class Presenter extends IPresenter<CarpoolSeatContract.View2> {

        protected ComponentContext host;

        public Presenter(ComponentContext context) {
            super(context);
            host = context;
        }

        public abstract void showSeat();
    }
}
