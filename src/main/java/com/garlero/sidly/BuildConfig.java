package com.garlero.sidly;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garlero.sidly";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 416;
  public static final String VERSION_NAME = "build_0.1.12416";
  public static final Boolean useDevConfig = false;
}
