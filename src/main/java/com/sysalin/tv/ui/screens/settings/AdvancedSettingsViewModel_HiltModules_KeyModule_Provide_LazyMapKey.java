package com.sysalin.tv.ui.screens.settings;

public final class AdvancedSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal AdvancedSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.AdvancedSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to AdvancedSettingsViewModel.
   */
  static AdvancedSettingsViewModel keepFieldType;
}
