/*
 * Compile-time build flags for the reporting package: release build, debug off.
 */
package com.garmetro.finance.ray;

public final class RayConfig {
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.garmetro.finance.ray";
    public static final String buildType = "release";
}
