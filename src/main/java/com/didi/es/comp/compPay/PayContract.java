package com.didi.es.comp.compPay;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * 支付卡片的View与Presenter约定：presenter 从 OrderStore 取订单给 view 展示，view 把点击交给 presenter
 */
public interface PayContract {

    interface PayContractView extends IView<PayPresenter>, XPanelItem {

        /** The view is built in its constructor; a view that builds later does it here. */
        default void initView() {
        }

        void showOrderInfo(EOrderInfoModel orderInfoModel);

        void show();

        void hide();
    }

    abstract class PayPresenter extends IPresenter<PayContractView> {

        public PayPresenter(ComponentContext context) {
            super(context);
        }

        /** 费用明细 */
        public abstract void showCarFeeDetail();

        /** 订单详情（含取消规则） */
        public abstract void openOrderDetail();

        /** 改为个人支付 */
        public abstract void changePayStyle();

        /** 转账支付说明 */
        public abstract void openTransferPay();

        /** 支付 */
        public abstract void goPay();
    }
}
