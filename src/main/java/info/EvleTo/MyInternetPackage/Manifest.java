/*
 * Holds the custom permission name constant for this app's package.
 */
package info.EvleTo.MyInternetPackage;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="info.EvleTo.MyInternetPackage.permission.C2D_MESSAGE";
  }
}
