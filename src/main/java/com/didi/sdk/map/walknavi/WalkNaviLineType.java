package com.didi.sdk.map.walknavi;

/**
 * How a walk line was made: not drawn, calculated by a route service, or a dotted straight line.
 */
public enum WalkNaviLineType {
    TYPE_NULL,
    TYPE_CALCUTE_BY_TENCENT,
    TYPE_CALCUTE_BY_DIDI,
    TYPE_NATIVE_DOTTED_STRAIGHT_LINE
}
