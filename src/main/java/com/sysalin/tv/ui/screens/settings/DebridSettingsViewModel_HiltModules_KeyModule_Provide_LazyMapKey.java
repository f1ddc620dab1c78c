package com.sysalin.tv.ui.screens.settings;

public final class DebridSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal DebridSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.DebridSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to DebridSettingsViewModel.
   */
  static DebridSettingsViewModel keepFieldType;
}
