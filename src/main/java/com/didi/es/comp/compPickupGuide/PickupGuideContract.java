/*
 * Defines the pickup guide contract. The view shows or hides the section, holds the on/off toggle
 * and the tip text, and decides from the car type and flight whether the guide applies. The
 * presenter receives toggle changes, clicks and refresh requests.
 */
package com.didi.es.comp.compPickupGuide;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.CarTypeInfo;

public interface PickupGuideContract {
    /**
     * showGuide makes the final visibility decision, so show may be called first and then
     * overruled by it.
     */
    interface View2 extends IView<Presenter> {
        /**
         * 设置接机导览的开关状态
         */
        void setGuideToggleStatus(boolean on);

        /**
         * 接机导览的开关状态
         */
        boolean getGuideToggleStatus();

        /**
         * 设置导览提示文字
         *
         * @param title 提示文案
         */
        void setGuideTip(String title);

        /**
         * 展示组件
         */
        void show();

        /**
         * 隐藏组件
         */
        void hide();

        /**
         * 根据car等级判断是否显示接机导览
         */
        void showGuide(CarTypeInfo carTypeInfo,FlightInfoModel flightInfoModel);
    }

    /**
     * Base for presenters bound to View2. Subclasses get the host parameters through the
     * constructor and must handle toggle changes, guide clicks and refreshes.
     */
    abstract class Presenter extends IPresenter<PickupGuideContract.View2> {

        public Presenter(ComponentParams host) {
            super(host);
        }

        /**
         * 接机导览开关状态变化的回调
         */
        public abstract void onToggleChanged(boolean on);

        /**
         * 点击接机导览区域的回调
         */
        public abstract void onGuideClicked();
        
        /**
         * 刷新接机导览
        */
         public abstract void  refreshGuide();
    }
}
