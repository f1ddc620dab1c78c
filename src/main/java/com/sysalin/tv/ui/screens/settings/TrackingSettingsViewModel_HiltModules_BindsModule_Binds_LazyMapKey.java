package com.sysalin.tv.ui.screens.settings;

public final class TrackingSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TrackingSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.TrackingSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the TrackingSettingsViewModel type.
   */
  static TrackingSettingsViewModel keepFieldType;
}
