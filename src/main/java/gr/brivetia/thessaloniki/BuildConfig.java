package gr.brivetia.thessaloniki;

/**
 * Automatic build config resources
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "gr.brivetia.thessaloniki";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "1.0.10";
}
