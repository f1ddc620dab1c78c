package com.sysalin.tv.ui.screens.settings;

public final class LayoutSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LayoutSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.LayoutSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the LayoutSettingsViewModel type.
   */
  static LayoutSettingsViewModel keepFieldType;
}
