/*
 * A two-valued setting that callers use to choose whether the home-and-company row appears.
 */
package com.sdk.poibase.model;

/**
 * 选点页是否显示常用地址（家、公司）栏。
 */
public enum CommonAddressControlType {
    SHOW_COMMON_ADDRESS_VIEW,
    HIDE_COMMON_ADDRESS_VIEW
}
