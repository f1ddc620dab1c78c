/*
 * Holds the TrackingCredentialsViewModel class name as a string, the lazy map key for the
 * KeyModule entry.
 */
package com.sysalin.tv.ui.screens.settings;

public final class TrackingCredentialsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TrackingCredentialsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.TrackingCredentialsViewModel";
}
