package com.brivolix.streamhub;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivolix.fgrtv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fgrtv";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "0.8";
}
