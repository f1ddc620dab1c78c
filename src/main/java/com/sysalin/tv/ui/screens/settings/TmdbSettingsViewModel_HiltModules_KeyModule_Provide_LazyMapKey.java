package com.sysalin.tv.ui.screens.settings;

public final class TmdbSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal TmdbSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.TmdbSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to TmdbSettingsViewModel.
   */
  static TmdbSettingsViewModel keepFieldType;
}
