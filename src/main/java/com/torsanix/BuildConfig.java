package com.torsanix;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.torsanix";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "stable";

  public static final int VERSION_CODE = Integer.parseInt("1");

  public static final String VERSION_NAME = "1.0.0";

  public static final String GIT_COMMIT = "ea21ca93";

  public static final String BUILD_TIME = "1797052979710";

  public static final Boolean XR_EXPERIMENTAL_MODE = Boolean.parseBoolean("false");

  public static final boolean ALLOW_PLACEHOLDER_ENTITIES = Boolean.parseBoolean("false");
}
