package com.didi.es.biz.rpchttp.service;

import com.didi.es.biz.http.model.EUserProfileModel;

/**
 * 页面发请求的入口
 */
public interface ApiService {

    RequestApi getApi();

    /** 用户资料请求, source 为发起的位置 */
    ApiRequest<EUserProfileModel> buildProfileRequest(int source);
}
