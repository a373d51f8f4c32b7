/*
 * Builds the profile request: params whose path is eUserProfile, paired in an ApiRequest with the
 * RequestApi this instance keeps for every such request.
 */
package com.didi.es.biz.rpchttp.service;

import com.didi.es.biz.http.model.EUserProfileModel;
import com.didi.es.psngr.esbase.http.model.RequestParams;

public class UserProfileServiceImpl implements UserProfileService {

    private final RequestApi api = new RequestApi();

    @Override
    public ApiRequest<EUserProfileModel> getUserProfile() {
        RequestParams params = new RequestParams();
        params.setPath("eUserProfile");
        return new ApiRequest<>(api, params);
    }
}
