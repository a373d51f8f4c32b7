/*
 * Abstracts the pay calls the presenter uses: a timed poll of pay status, a single status query,
 * and two ways to report a pay failure.
 */
package com.didi.es.comp.compPayConfirm.presenter;

import com.didi.es.car.model.EMakePayModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

/**
 * 支付确认接口
 */
public interface PayConfirmApi {

  void startPolling(int timeSeconds, int intervalSeconds, HttpCallback2<EMakePayModel> callback);

  void stopPolling();

  void showPayFailDialog(String message);

  /**
   * 支付查询
   */
  void queryPayStatus(String orderId, HttpCallback2<EMakePayModel> callback);

  /**
   * 支付失败提示
   */
  void showPayFailTip(String message);
}
