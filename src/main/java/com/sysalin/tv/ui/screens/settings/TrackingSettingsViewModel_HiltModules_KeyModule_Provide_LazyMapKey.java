package com.sysalin.tv.ui.screens.settings;

public final class TrackingSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal TrackingSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.TrackingSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to TrackingSettingsViewModel.
   */
  static TrackingSettingsViewModel keepFieldType;
}
