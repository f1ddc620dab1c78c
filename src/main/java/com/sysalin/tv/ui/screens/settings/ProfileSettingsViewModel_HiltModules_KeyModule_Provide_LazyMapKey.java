package com.sysalin.tv.ui.screens.settings;

public final class ProfileSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal ProfileSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.ProfileSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to ProfileSettingsViewModel.
   */
  static ProfileSettingsViewModel keepFieldType;
}
