package com.didi.es.biz.order.sign;

import android.content.Context;

import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.push.out.http.RequestKeys;
import com.didi.es.psngr.esbase.util.SignUtil;

/**
 * Signs a request's parameters as the signed requests do: a timestamp, then the sign over all
 * parameters put so far. Parameters put afterwards are not covered.
 */
public class RequestSigner {

    public static void sign(Context context, RequestParams params) {
        params.put(RequestKeys.TIMESTAMP_KEY, System.currentTimeMillis());
        params.put(RequestKeys.SIGN_KEY, SignUtil.sign(params.getParamMap(), ""));
    }
}
