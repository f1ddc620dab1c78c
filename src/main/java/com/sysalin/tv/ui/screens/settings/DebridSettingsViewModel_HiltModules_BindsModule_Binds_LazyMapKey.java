package com.sysalin.tv.ui.screens.settings;

public final class DebridSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal DebridSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.DebridSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the DebridSettingsViewModel type.
   */
  static DebridSettingsViewModel keepFieldType;
}
