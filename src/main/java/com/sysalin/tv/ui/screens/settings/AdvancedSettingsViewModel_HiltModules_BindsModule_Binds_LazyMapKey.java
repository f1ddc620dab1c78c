package com.sysalin.tv.ui.screens.settings;

public final class AdvancedSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AdvancedSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.AdvancedSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the AdvancedSettingsViewModel type.
   */
  static AdvancedSettingsViewModel keepFieldType;
}
