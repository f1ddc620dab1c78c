package com.sysalin.tv.ui.screens.settings;

public final class LayoutSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal LayoutSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.LayoutSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to LayoutSettingsViewModel.
   */
  static LayoutSettingsViewModel keepFieldType;
}
