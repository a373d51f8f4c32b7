package com.sdk.poibase.model.collection;

import com.sdk.poibase.model.HttpResultBase;

/**
 * 新增收藏（常用地址）的应答。
 */
public class AddCollection extends HttpResultBase {
}
