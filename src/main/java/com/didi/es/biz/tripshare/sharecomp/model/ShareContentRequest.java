package com.didi.es.biz.tripshare.sharecomp.model;

import android.content.Context;

import com.didi.es.biz.rpchttp.service.RequestApi;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;

/**
 * Asks for the trip's share content at the address params names; the reply is read into the
 * callback's {@link ShareCotentModel}.
 */
public class ShareContentRequest extends RequestApi {

    public ShareContentRequest(Context context) {
    }

    public void execute(RequestParams params, HttpCallback2<ShareCotentModel> callback) {
        request(params, callback);
    }
}
