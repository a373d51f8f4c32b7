/*
 * Ordinals run 0 to 3 in declaration order, so reordering changes the numbers sent.
 */
package com.didi.loc.business.locatepoi;

/**
 * 定位请求里可用的数据：按序号发给服务端。
 */
public enum ValidFlagEnum {
    invalid,
    cell,
    wifi,
    mixed
}
