package com.didi.unifylogin.base.net.pojo.response;

/**
 * The answer to opening a business for the account.
 */
public class ActiveBizAccountResponse extends BaseResponse {
}
