package ru.talleria.kaskadmobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.talleria.kaskadmobile";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 304;
  public static final String VERSION_NAME = "1.4.6.9";
}
