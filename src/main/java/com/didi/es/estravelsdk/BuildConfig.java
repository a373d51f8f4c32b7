package com.didi.es.estravelsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.es.estravelsdk";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.es.estravelsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 222;
  public static final String VERSION_NAME = "3.6.6";
  public static final String BUILD_TIME = "20230529140748";
}
