package com.sysalin.tv.ui.screens.settings;

public final class TmdbSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TmdbSettingsViewModel's fully qualified name, so moving or renaming that class needs
   * this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.TmdbSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the TmdbSettingsViewModel type.
   */
  static TmdbSettingsViewModel keepFieldType;
}
