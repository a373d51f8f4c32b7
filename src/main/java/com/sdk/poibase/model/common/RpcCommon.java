/*
 * Response that carries the saved addresses together with the search id and language of the
 * request.
 */
package com.sdk.poibase.model.common;

import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

/**
 * 常用地址接口的应答：常用地址列表及本次检索 id。
 */
public class RpcCommon extends HttpResultBase {

    public ArrayList<RpcCommonPoi> commonAddresses;
    public String search_id;
    public String lang;
}
