package com.sysalin.tv.ui.screens.tmdb;

public final class TmdbEntityBrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TmdbEntityBrowseViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.tmdb.TmdbEntityBrowseViewModel";

  /**
   * Never assigned; it only ties this key to the TmdbEntityBrowseViewModel type.
   */
  static TmdbEntityBrowseViewModel keepFieldType;
}
