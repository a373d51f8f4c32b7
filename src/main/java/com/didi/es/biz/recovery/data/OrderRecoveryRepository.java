/*
 * Builds the two network requests the recovery presenter uses: a recover check posted through the
 * BannerService's service and an order-detail query through OrderAgentService that shows the
 * common loading text.
 */
package com.didi.es.biz.recovery.data;

import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.orderrecover.OrderRecoverContract;
import com.didi.es.car.model.EOrderRecoverModel;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class OrderRecoveryRepository implements OrderRecoverContract.OrderRecoverApi {
  private final OrderApi api = new BannerService();

  /**
   * Only a source of 1 adds the recover_from parameter; 0 or any other value posts an empty
   * parameter set.
   */
  @Override
  public void requestRecover(int recoverFrom, HttpCallback2<EOrderRecoverModel> callback) {
    RequestParams params = new RequestParams();
    if (recoverFrom == 1) {
      params.put("recover_from", recoverFrom);
    }
    api.getService().post(params, callback);
  }

  /**
   * The id and callback are passed straight to the shared OrderAgentService instance along with
   * the loading message.
   */
  @Override
  public void requestOrderInfo(String orderId, HttpCallback2<EOrderInfoModel> callback) {
    OrderAgentService.getInstance().query(orderId,
      callback, true, ResourceUtil.getString(R.string.common_loading_msg), true, true);
  }
}
