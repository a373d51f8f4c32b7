package com.didi.es.service;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.model.EIMInfoDataModel;
import com.didi.es.net.listener.ResponseListener;

/**
 * Asks the server for the user's IM account: the IM id of a phone ("eGetImInfo"), then the
 * signature that signs the IM id in ("eGetImSig"). The flag is kept for the callers; both
 * requests run in the background.
 */
public class ImRequester {

    public void requestImInfoWithPhone(RequestParams params, ResponseListener<EIMInfoDataModel> listener, boolean quiet) {
        params.setMethod("eGetImInfo");
        HttpClient.getInstance().send(params, EIMInfoDataModel.class, listener);
    }

    public void requestImInfo(RequestParams params, ResponseListener<EIMInfoDataModel> listener, boolean quiet) {
        requestImInfoWithPhone(params, listener, quiet);
    }

    /** The signature of the user's IM id. */
    public void requestImInfo(ResponseListener<EIMInfoDataModel> listener, boolean quiet) {
        RequestParams params = new RequestParams();
        params.setMethod("eGetImSig");
        HttpClient.getInstance().send(params, EIMInfoDataModel.class, listener);
    }

    public void requestUserSig(ResponseListener<EIMInfoDataModel> listener, boolean quiet) {
        requestImInfo(listener, quiet);
    }
}
