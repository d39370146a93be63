package com.veldavik.mobile;

public final class Manifest {
  /**
   * Each string is the fully qualified permission name declared for the application.
   */
  public static final class permission {
    /**
     * Permission to receive GCM messages
     */
    public static final String C2D_MESSAGE = "com.veldavik.mobile.toronto.permission.C2D_MESSAGE";
  }
}
