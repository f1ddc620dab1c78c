package com.sysalin.tv.ui.screens.settings;

public final class DebugSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal DebugSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.DebugSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the DebugSettingsViewModel type.
   */
  static DebugSettingsViewModel keepFieldType;
}
