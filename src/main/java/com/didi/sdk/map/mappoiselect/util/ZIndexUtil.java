package com.didi.sdk.map.mappoiselect.util;

/**
 * 上车点选点页的地图元素层级，与通用选点同一套层号。
 */
public class ZIndexUtil extends com.didi.sdk.map.common.base.util.ZIndexUtil {
}
