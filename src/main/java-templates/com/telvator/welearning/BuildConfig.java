package com.telvator.welearning;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jipinauto.telvator.welearning.internal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "internal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String END_POINT = "${end.point}";
  public static final String AUTHORITY = "com.jipinauto.telvator.welearning.internal";
  public static final String BASE_URI = "content://com.jipinauto.telvator.welearning.internal";
}
