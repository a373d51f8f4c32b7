/*
 * Compile-time constants for this build: release type, debugging off, fixed package name.
 */
package com.valrelin.bridge.web;

public final class BridgeBuildConfig {
  public static final boolean debug = false;
  public static final String packageName = "com.valrelin.bridge.web";
  public static final String buildType = "release";
}
