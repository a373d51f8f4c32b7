package com.didi.es.biz.rpchttp.service;

import com.didi.es.biz.http.model.EUserProfileModel;
import com.didi.es.psngr.esbase.http.model.RequestParams;

public class ApiServiceImpl implements ApiService {

    private final RequestApi api = new RequestApi();

    @Override
    public RequestApi getApi() {
        return api;
    }

    @Override
    public ApiRequest<EUserProfileModel> buildProfileRequest(int source) {
        RequestParams params = new RequestParams();
        params.setPath("eUserProfile");
        params.addParam("source", source);
        return new ApiRequest<>(api, params);
    }
}
