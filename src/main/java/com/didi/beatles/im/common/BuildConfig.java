package com.didi.beatles.im.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.didi.beatles.im.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean API_ENV_PRE = false;
  public static final String IP_OFFLINE = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.beatles.im.common";
}
