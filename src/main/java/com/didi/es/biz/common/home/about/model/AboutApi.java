/*
 * A single asynchronous call that delivers the share payload to a callback.
 */
package com.didi.es.biz.common.home.about.model;

import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

public interface AboutApi {

    void fetchShareInfo(HttpCallback2<AboutShareModel> callback);

}
