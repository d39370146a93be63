package com.veldavik.mobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.veldavik.mobile.toronto";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Toronto";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.6";
  public static final int OPERATOR_ID = 117;
  public static final String STAGING_BUILD_NUMBER = "";
  public static final int SERVER_MODE = 1;
  public static final String VIRTUALBOX_URL = "";
  public static final String BUILD_TIME = "04-16-20 4:13:19 PM EDT";
  public static final String GIT_COMMIT = "a25b4317b";
  public static final boolean LOGGING_ENABLED = false;
}
