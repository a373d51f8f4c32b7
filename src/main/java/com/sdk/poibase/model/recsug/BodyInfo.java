package com.sdk.poibase.model.recsug;

/**
 * 搜索请求附带的请求体。
 */
public class BodyInfo {
}
