/*
 * Contract for sending the perceive request, with the result delivered through the supplied
 * callback.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service;

import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

public interface PerceiveService {
    void requestPerceive(HttpCallback2<EPerceiveModel> callback);
}
