package info.EvleTo.MyInternetPackage;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
