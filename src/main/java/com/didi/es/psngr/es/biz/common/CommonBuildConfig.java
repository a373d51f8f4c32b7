/*
 * Build-time constants for the common business module: identifier, build type, empty flavor,
 * version code and name, build timestamp, and DEBUG set to false.
 */
package com.didi.es.psngr.es.biz.common;

public final class CommonBuildConfig {
  public static final String APPLICATION_ID = "com.didi.es.psngr.es.biz.common";
  /**
   * Holds the same value as APPLICATION_ID.
   */
  @Deprecated
  public static final String APPLICATION_ID_DEPRECATED = "com.didi.es.psngr.es.biz.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 222;
  public static final String VERSION_NAME = "3.6.6";
  public static final String BUILD_TIMESTAMP = "20230529140748";

  public static final boolean DEBUG = false;
}
