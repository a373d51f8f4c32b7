/*
 * Declares the contract between the shield widget's view and its presenter, plus the models handed
 * to View.update. The presenter receives order-status changes, refresh requests, drag start and
 * end, lifecycle and dashboard calls. It reads order data through getParametersCallback and pushes
 * results back through update and expandText. BaseViewModel is an empty base type, so update can
 * take either the plain ViewModel or NzViewModel, which wraps a passenger bean.
 */
package com.didi.sdk.safetyguard.business;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.net.BaseShieldInfoBean;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzPsgShieldInfoBean;

import java.util.List;

public interface SafetyGuardViewInterface {

    interface View {
        void update(BaseViewModel viewModel);

        /**
         * The driver presenter skips update while this is true and repaints in dragEnd.
         */
        boolean isDragging();

        /**
         * 控制盾内容展开状态
         */
        void expandText(boolean isExpand);

        ISceneParameters getParametersCallback();

        SceneEventListener getSceneEventListener();

        SafetyEventListener getSafetyEventListener();
    }

    class BaseViewModel {

    }

    class NzViewModel extends BaseViewModel {
        public NzViewModel(NzPsgShieldInfoBean beanModel) {
            infoBean = beanModel;
        }

        public NzPsgShieldInfoBean infoBean;
    }


    /**
     * Plain shield model; the driver presenter always passes level 0 and the json string
     * "{type:1}", with an empty color when a sequence ends.
     */
    class ViewModel extends BaseViewModel {
        public ViewModel(int level, int type, String text, String colorString, String jsonModel) {
            this.level = level;
            animationType = type;
            content = text;
            color = colorString;
            this.json = jsonModel;
        }

        public String color;
        public String content;
        public int animationType;
        public int level;
        public String json;
    }

    interface Presenter {
        void orderStatusChanged();

        void refresh();

        void refresh(int status);

        void attached(SafetyGuardView iView);

        boolean openDashboard(int sceneType, int dialogType);

        void dragStart();

        void dragEnd();

        void detached();

        void updateShieldInfoList(List<BaseShieldInfoBean> shieldInfoList);

        void onViewSizeChanged(android.view.View iconView, int sizeType);

        /**
         * 销毁盾
         */
        void dismissWindow();

        void popHalfDashboard(int sceneType);

        void handlePsgReport(int showStatus, android.view.View rlwLeftTip, int tipType, String notifyName);

    }
}
