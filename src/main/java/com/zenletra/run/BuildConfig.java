package com.zenletra.run;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenletra.run";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.1.4";
  public static final int VERSION_CODE = 5;
  public static final String DEFAULT_BASE_URL = "https://checkin.example";
}
