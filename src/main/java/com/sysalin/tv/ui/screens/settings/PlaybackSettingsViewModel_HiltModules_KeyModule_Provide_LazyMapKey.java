package com.sysalin.tv.ui.screens.settings;

public final class PlaybackSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal PlaybackSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to PlaybackSettingsViewModel.
   */
  static PlaybackSettingsViewModel keepFieldType;
}
