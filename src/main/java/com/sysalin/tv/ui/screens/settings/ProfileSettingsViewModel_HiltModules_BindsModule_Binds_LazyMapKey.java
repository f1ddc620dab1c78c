package com.sysalin.tv.ui.screens.settings;

public final class ProfileSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ProfileSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.ProfileSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the ProfileSettingsViewModel type.
   */
  static ProfileSettingsViewModel keepFieldType;
}
