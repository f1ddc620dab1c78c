package com.sysalin.tv.ui.screens.settings;

public final class TraktViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal TraktViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.TraktViewModel";

  /**
   * Never assigned; it keeps a typed link to TraktViewModel.
   */
  static TraktViewModel keepFieldType;
}
