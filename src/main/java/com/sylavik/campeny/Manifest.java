/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package com.sylavik.campeny;

public final class Manifest {

  public static final class permission {

    public static final String C2D_MESSAGE =
        "com.sylavik.campeny.permission.C2D_MESSAGE";

  }
}
