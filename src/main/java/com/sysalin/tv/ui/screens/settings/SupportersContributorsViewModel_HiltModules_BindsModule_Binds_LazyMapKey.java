package com.sysalin.tv.ui.screens.settings;

public final class SupportersContributorsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SupportersContributorsViewModel's fully qualified name, so moving or renaming that
   * class needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.SupportersContributorsViewModel";

  /**
   * Never assigned; it only ties this key to the SupportersContributorsViewModel type.
   */
  static SupportersContributorsViewModel keepFieldType;
}
