package com.sysalin.tv.ui.screens.settings;

public final class ExperienceModeSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal ExperienceModeSettingsViewModel's fully qualified name, the same string as the binds
   * key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.ExperienceModeSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to ExperienceModeSettingsViewModel.
   */
  static ExperienceModeSettingsViewModel keepFieldType;
}
