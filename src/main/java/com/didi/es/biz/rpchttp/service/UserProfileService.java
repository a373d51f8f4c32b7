/*
 * Declares the request for the current user's profile, as an ApiRequest of EUserProfileModel.
 */
package com.didi.es.biz.rpchttp.service;

import com.didi.es.biz.http.model.EUserProfileModel;

/**
 * 当前用户资料的请求
 */
public interface UserProfileService {

    ApiRequest<EUserProfileModel> getUserProfile();
}
