package com.galdarix.nahui.greenergy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galdarix.nahui.greenergy";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2026101501;
  public static final String VERSION_NAME = "2.5.1";
}
