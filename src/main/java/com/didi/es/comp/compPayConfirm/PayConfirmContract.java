/*
 * Defines the contract between the pay-confirm view and its presenter. The presenter builds pay
 * and channel requests and pushes results, channel states and selection changes back through
 * PayView. The view forwards user choices to the presenter's makePay, requestPayChannels and
 * openPayWebPage.
 */
package com.didi.es.comp.compPayConfirm;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.model.EMakePayModel;
import com.didi.es.car.model.EPayInternalChannelModel;
import com.didi.es.comp.compPayConfirm.model.EPayChannelData;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.List;

public interface PayConfirmContract {

    interface PayView extends IView<Presenter> {

        void setPayBtnEnable(boolean status);

        void setPayWalletSelected(boolean status);

        void setPayModes(List<Integer> payModes);

        void setPayContentView(View v);

        void refreshPayView();

        /**
         * The presenter calls these three when the pay status is 2, 4 or 5, choosing by payment
         * mode: 127 goes to withhold, 128 to card and 166 to other.
         */
        void onWithholdPayResult(EMakePayModel model);

        void onCardPayResult(EMakePayModel model);

        void onOtherPayResult(EMakePayModel model);

        /**
         * The presenter passes status 1 before a channel request. It passes 2 with null data on
         * failure or an empty response, or with data when every channel is demoted. It passes 3
         * with data otherwise.
         */
        void showPayChannels(int status, EPayChannelData data);

        void refreshPayModes();

        /**
         * After the user confirms the hold-pay-failure dialog, the presenter calls this with 0 and
         * then calls refreshPayModes.
         */
        void setPayTypeButtonSelected(int payType);

        void showTip(String tip, boolean isRefreshWidget);

        void showPayFragment(int payStatus, String eventName, Fragment fragment);

        void showOrderInfo(EOrderInfoModel orderInfoModel, ComponentContext componentContext);
    }

    abstract class Presenter extends IPresenter<PayView> {

        /**
         * The context goes to IPresenter; implementations read the host fragment from it.
         */
        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * 支付
         *
         * @param selectedPayMode 支付类型
         */
        public abstract void makePay(int selectedPayMode, boolean isShowCompanyCardPrice, EPayInternalChannelModel companyCard,
                                     EPayChannelData payChannelData, boolean isHasSelectWallet);

        /**
         * 支付失败
         *
         * @param message
         */
        public abstract void showPayFailDialog(String message);

        /**
         * 获取支付渠道
         *
         * @param isUsePayCard
         */
        public abstract void requestPayChannels(boolean isUsePayCard);

        /**
         * 打开充值连接
         */
        public abstract void openPayWebPage(boolean isPrecharge, String rechargeUrl);

        /**
         * 显示支付弹窗
         */
        public abstract void showPayDialog();

        /**
         * 隐藏支付弹窗
         */
        public abstract void dismissPayDialog();
    }
}
