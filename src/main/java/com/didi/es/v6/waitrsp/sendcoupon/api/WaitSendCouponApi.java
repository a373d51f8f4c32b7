package com.didi.es.v6.waitrsp.sendcoupon.api;

import com.didi.es.biz.common.api.BaseApi;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponWrapper;

/**
 * @decs: 待应答补券API
 */
public interface WaitSendCouponApi extends BaseApi {
    /**
     * 拉取补券
     */
    void fetchCoupon(RequestParams params, boolean showLoading, HttpCallback2<WaitSendCouponWrapper> callback);

    /**
     * 是否有打开弹窗上报
     */
    void reportReach(RequestParams params, boolean showLoading, HttpCallback2<BaseResult> callback);
}
