package com.sysalin.tv.ui.screens.settings;

public final class ThemeSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ThemeSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.ThemeSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the ThemeSettingsViewModel type.
   */
  static ThemeSettingsViewModel keepFieldType;
}
