package com.sysalin.tv.ui.screens.settings;

public final class SimklSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SimklSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.SimklSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the SimklSettingsViewModel type.
   */
  static SimklSettingsViewModel keepFieldType;
}
