/*
 * Builds the request parameters of each password-free withhold call and hands them, with the
 * caller's callback, to UserApi; results come back only through that callback. One shared instance
 * serves all callers and keeps no state between requests. Each request names its endpoint by a
 * WebUrls key and adds its own fields.
 */
package com.didi.es.biz.common.pay.didipay;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.UserApi;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.es.biz.common.pay.model.EWithholdCancelModel;
import com.didi.es.biz.common.pay.model.EWithholdSignModel;
import com.didi.es.biz.common.pay.model.EWithholdSignSettingModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.sdk.util.SUUIDHelper;

/** The password-free withhold requests of the sign list: sign info, sign, cancel and the default setting. */
public class WithholdSignService {

    private static final WithholdSignService INSTANCE = new WithholdSignService();

    public static WithholdSignService getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a fresh request object on every call and takes its UserApi; nothing is cached between
     * requests.
     */
    private UserApi api() {
        return new HomeFindBannerRequest().getUserApi();
    }

    public void getSignInfo(HttpCallback2<EWithholdSignInfoModel> callback) {
        RequestParams params = new RequestParams();
        params.setApi(WebUrls.withholdSignInfoKey);
        params.put("ddfp", (Object) SUUIDHelper.getDiDiSUUID());
        api().getWithholdSignInfo(params, callback, false);
    }

    public void updateSignSetting(HttpCallback2<EWithholdSignSettingModel> callback, int handle) {
        RequestParams params = new RequestParams();
        params.setApi(WebUrls.withholdSignSettingKey);
        // The handle value goes to the server unchanged; this class puts no range on it.
        params.put("handle", handle);
        api().getWithholdSignSetting(params, callback);
    }

    public void sign(HttpCallback2<EWithholdSignModel> callback, int channelId) {
        RequestParams params = new RequestParams();
        params.setApi(WebUrls.withholdSignKey);
        params.put("ddfp", (Object) SUUIDHelper.getDiDiSUUID());
        // bind_type is always 1 here; channel_id picks the channel to sign.
        params.put("bind_type", 1);
        params.put("channel_id", channelId);
        api().signWithhold(params, callback, false);
    }

    /** search true only asks what cancelling would touch; false cancels. */
    public void cancelSign(HttpCallback2<EWithholdCancelModel> callback, boolean search, int channelId) {
        RequestParams params = new RequestParams();
        params.setApi(WebUrls.withholdCancelKey);
        // Sent as a string flag: search true gives "1", so the call only asks, and false gives "0"
        // and cancels the channel.
        params.put("search", (Object) (search ? "1" : "0"));
        params.put("channel_id", channelId);
        api().cancelWithhold(params, callback, false);
    }
}
