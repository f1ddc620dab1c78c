package com.sysalin.tv.ui.screens.cast;

public final class CastDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal CastDetailViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.cast.CastDetailViewModel";

  /**
   * Never assigned; it keeps a typed link to CastDetailViewModel.
   */
  static CastDetailViewModel keepFieldType;
}
