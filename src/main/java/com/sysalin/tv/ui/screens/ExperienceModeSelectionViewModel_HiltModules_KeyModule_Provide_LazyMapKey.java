package com.sysalin.tv.ui.screens;

public final class ExperienceModeSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal ExperienceModeSelectionViewModel's fully qualified name, the same string as the
   * binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.ExperienceModeSelectionViewModel";

  /**
   * Never assigned; it keeps a typed link to ExperienceModeSelectionViewModel.
   */
  static ExperienceModeSelectionViewModel keepFieldType;
}
