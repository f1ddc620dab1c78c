package com.sysalin.tv.ui.screens.detail;

public final class MetaDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal MetaDetailsViewModel's fully qualified name, so moving or renaming that class needs
   * this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.detail.MetaDetailsViewModel";

  /**
   * Never assigned; it only ties this key to the MetaDetailsViewModel type.
   */
  static MetaDetailsViewModel keepFieldType;
}
