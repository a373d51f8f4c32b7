package com.didi.es.service;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.net.listener.ResponseListener;

/** The flight requests ("eFlightInfo", "eFlightList"), sent and answered as {@link ConfigService#request} does. */
public class RequestClient extends ConfigService {

    @SuppressWarnings("rawtypes")
    public void send(RequestParams params, ResponseListener listener) {
        request(params, listener);
    }
}
