package com.didi.sdk.map.mappoiselect.util;

/**
 * 上车点选点用的坐标比较与测距，与通用选点同一套算法。
 */
public class LatLngUtil extends com.didi.sdk.map.common.base.util.LatLngUtil {
}
