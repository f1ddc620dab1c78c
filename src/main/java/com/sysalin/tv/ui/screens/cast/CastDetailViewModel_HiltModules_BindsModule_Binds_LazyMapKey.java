package com.sysalin.tv.ui.screens.cast;

public final class CastDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal CastDetailViewModel's fully qualified name, so moving or renaming that class needs
   * this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.cast.CastDetailViewModel";

  /**
   * Never assigned; it only ties this key to the CastDetailViewModel type.
   */
  static CastDetailViewModel keepFieldType;
}
