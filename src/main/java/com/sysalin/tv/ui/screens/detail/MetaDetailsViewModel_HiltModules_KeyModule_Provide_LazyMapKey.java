package com.sysalin.tv.ui.screens.detail;

public final class MetaDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal MetaDetailsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.detail.MetaDetailsViewModel";

  /**
   * Never assigned; it keeps a typed link to MetaDetailsViewModel.
   */
  static MetaDetailsViewModel keepFieldType;
}
