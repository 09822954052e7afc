package com.aldelin.patrolcheck;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.aldelin.patrolcheck";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "asZheJiangPlugin";
  public static final int VERSION_CODE = 418513;
  public static final String VERSION_NAME = "1.0.2.7";
}
