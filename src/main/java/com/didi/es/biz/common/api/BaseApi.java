package com.didi.es.biz.common.api;

/**
 * Marks a request interface of the business modules.
 */
public interface BaseApi {
}
