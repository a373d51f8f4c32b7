/*
 * Build-time constants for the base module: DEBUG, identifier, build type, empty flavor, version
 * code and name, and a logging switch.
 */
package com.didi.es.psngr.esbase;

public final class EsBaseBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.es.psngr.esbase";
  @Deprecated
  public static final String APPLICATION_ID_DEPRECATED = "com.didi.es.psngr.esbase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 222;
  public static final String VERSION_NAME = "3.6.6";
  /**
   * As a compile-time constant, this value is inlined into the code that reads it.
   */
  public static final boolean LOG_ENABLED = false;
}
