package ru.briteto.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.briteto.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sky";
  public static final int VERSION_CODE = 84;
  public static final String VERSION_NAME = "2.1.1";
}
