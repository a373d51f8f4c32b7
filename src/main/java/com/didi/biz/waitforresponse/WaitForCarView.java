package com.didi.biz.waitforresponse;

import com.didi.es.model.EOrderInfoModel;

/**
 * The page that waits for a driver to take the order, as its presenter drives it.
 */
public interface WaitForCarView {

    void hideLoading();

    void showOrderInfo(EOrderInfoModel orderInfo);

    void jumpToOrderStatus(String orderId, int status);

    void showTips(String content);

    void hideTips();

    void showToast(String content);

    void cancelAndExit();

    void showRecallDialog();

    void resetCountdown();
}
