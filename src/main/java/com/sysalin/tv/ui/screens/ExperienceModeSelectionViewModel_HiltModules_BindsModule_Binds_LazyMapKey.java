package com.sysalin.tv.ui.screens;

public final class ExperienceModeSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ExperienceModeSelectionViewModel's fully qualified name, so moving or renaming that
   * class needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.ExperienceModeSelectionViewModel";

  /**
   * Never assigned; it only ties this key to the ExperienceModeSelectionViewModel type.
   */
  static ExperienceModeSelectionViewModel keepFieldType;
}
