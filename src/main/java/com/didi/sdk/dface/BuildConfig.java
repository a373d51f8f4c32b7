package com.didi.sdk.dface;

import com.didi.hotpatch.Hack;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.sdk.dface";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "face";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.423";

  public BuildConfig() {
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }
}
