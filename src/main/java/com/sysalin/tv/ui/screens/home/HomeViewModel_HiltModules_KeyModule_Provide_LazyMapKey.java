package com.sysalin.tv.ui.screens.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal HomeViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.home.HomeViewModel";

  /**
   * Never assigned; it keeps a typed link to HomeViewModel.
   */
  static HomeViewModel keepFieldType;
}
