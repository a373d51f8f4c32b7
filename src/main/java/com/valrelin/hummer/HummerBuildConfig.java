/*
 * Compile-time constants for the hummer package: a release build with debugging switched off.
 */
package com.valrelin.hummer;

public final class HummerBuildConfig {
  public static final boolean debug = false;
  public static final String packageName = "com.valrelin.hummer";
  public static final String buildType = "release";
}
