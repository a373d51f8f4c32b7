package com.didi.es.biz.car.api.service;

import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.biz.privatecar.UploadLocationInfo;
import com.didi.es.biz.privatecar.XUserInfo;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

/**
 * The private-car (ride with colleagues) requests: the user, the location upload and the fellow
 * travellers.
 */
public interface PrivateCarService {

    void fetchUser(HttpCallback2<XUserInfo> callback);

    void uploadLocation(HttpCallback2<UploadLocationInfo> callback, String json);

    void fetchFellowTravelers(HttpCallback2<FellowTravelerModel> callback);
}
