package leqi.app.cartoon.edu;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
