package com.sysalin.tv.ui.screens.settings;

public final class PlaybackSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal PlaybackSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the PlaybackSettingsViewModel type.
   */
  static PlaybackSettingsViewModel keepFieldType;
}
