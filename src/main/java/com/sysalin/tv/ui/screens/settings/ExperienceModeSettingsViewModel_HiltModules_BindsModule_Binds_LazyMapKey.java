package com.sysalin.tv.ui.screens.settings;

public final class ExperienceModeSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ExperienceModeSettingsViewModel's fully qualified name, so moving or renaming that
   * class needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.ExperienceModeSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the ExperienceModeSettingsViewModel type.
   */
  static ExperienceModeSettingsViewModel keepFieldType;
}
