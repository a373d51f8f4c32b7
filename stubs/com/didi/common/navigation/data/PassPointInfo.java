// Stand-in for the common navigation SDK's pass point of a shared-trip route (the SDK is not here).
package com.didi.common.navigation.data;

/**
 * 路线上的一个途经点
 */
public class PassPointInfo {
}
