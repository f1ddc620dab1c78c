package com.sysalin.tv.ui.screens.settings;

public final class SupportersContributorsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal SupportersContributorsViewModel's fully qualified name, the same string as the binds
   * key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.SupportersContributorsViewModel";

  /**
   * Never assigned; it keeps a typed link to SupportersContributorsViewModel.
   */
  static SupportersContributorsViewModel keepFieldType;
}
