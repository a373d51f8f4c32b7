package com.didi.unifylogin.base.net.pojo.response;

/**
 * The account's businesses and the app's navigation-to-business map.
 */
public class AllBizStatusResponse extends BaseResponse {

    public AllBizStatusData data;
}
