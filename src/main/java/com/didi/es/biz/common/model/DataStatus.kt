package com.didi.es.biz.common.model

/**
 * EMPTY is the starting value until a load reports a result.
 */
enum class DataStatus {

    /**
     * 空
     */
    EMPTY,

    /**
     * 成功
     */
    SUCCESS,

    /**
     * 失败
     */
    FAIL,

    /**
     * 无网络
     */
    NO_NET_WORK
}
