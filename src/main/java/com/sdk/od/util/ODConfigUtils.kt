/*
 * Reads effective_distance from the named toggle when its c() check is true; otherwise it returns
 * 30.
 */
package com.sdk.od.util

import com.didichuxing.apollo.sdk.a_2

object ODConfigUtils {

/**
 * 起点有效距离 默认为30 m
 */
fun getEffectiveDistance(): Int {
    val toggle = a_2.a("android_startpoint_effective_distance")
    if (toggle.c()) {
        return toggle.d().a("effective_distance", 30) as Int
    }
    return 30
}
}
