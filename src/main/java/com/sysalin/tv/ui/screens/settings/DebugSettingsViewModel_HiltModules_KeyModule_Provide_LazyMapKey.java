package com.sysalin.tv.ui.screens.settings;

public final class DebugSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal DebugSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.DebugSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to DebugSettingsViewModel.
   */
  static DebugSettingsViewModel keepFieldType;
}
