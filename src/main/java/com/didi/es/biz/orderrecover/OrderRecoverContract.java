/*
 * Declares the three roles of the order-recovery screen. The presenter loads, recovers orders and
 * reports results. The view shows loading, recovery data, errors and messages. The API fetches
 * recovery data and order details through HttpCallback2 callbacks.
 */
package com.didi.es.biz.orderrecover;

import com.didi.es.car.model.EOrderRecoverModel;
import com.didi.es.fw.mvp.MvpView;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface OrderRecoverContract {


    /**
     * The presenter contract extends MvpView parameterised by OrderRecoverView, which ties each
     * presenter to that view type.
     */
    public interface OrderRecoverPresenterContract extends MvpView<OrderRecoverView> {
        void start();
        void recover(EOrderRecoverModel recoverModel);
        void recoverWithCode(EOrderRecoverModel recoverModel, int status);
        void loadOrder(String orderId);
        void onResult(boolean success, String message);
        void onRecoverSuccess(EOrderRecoverModel recoverModel);
    }

    public interface OrderRecoverView {
        void showLoading();
        void showRecover(EOrderRecoverModel recoverModel);
        void showError(String message);

        void setButtonsEnabled(boolean isVisibility);
        void updateStatus(boolean isCarpool, int productType);

        void showMessage(String message);
        boolean isActive();

        void onFinish();
    }

    public interface OrderRecoverApi {
        /**
         * Both requests return through the callback, not a value. Recovery is keyed by product
         * type and order info by order id.
         */
        void requestRecover(int productType, HttpCallback2<EOrderRecoverModel> callback);
        void requestOrderInfo(String orderId, HttpCallback2<EOrderInfoModel> callback);
    }
}
