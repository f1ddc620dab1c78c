package com.sysalin.tv.ui.screens.settings;

public final class SimklSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal SimklSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.SimklSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to SimklSettingsViewModel.
   */
  static SimklSettingsViewModel keepFieldType;
}
