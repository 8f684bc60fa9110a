package io.dcloud.zhixue;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "io.dcloud.zhixue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "youxue";
  public static final int VERSION_CODE = 164;
  public static final String VERSION_NAME = "2.0.3";
}
