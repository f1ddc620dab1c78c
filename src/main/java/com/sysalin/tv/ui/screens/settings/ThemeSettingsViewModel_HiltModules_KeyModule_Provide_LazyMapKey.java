package com.sysalin.tv.ui.screens.settings;

public final class ThemeSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal ThemeSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.ThemeSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to ThemeSettingsViewModel.
   */
  static ThemeSettingsViewModel keepFieldType;
}
