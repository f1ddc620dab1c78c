package com.sysalin.tv.ui.screens.tmdb;

public final class TmdbEntityBrowseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal TmdbEntityBrowseViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.tmdb.TmdbEntityBrowseViewModel";

  /**
   * Never assigned; it keeps a typed link to TmdbEntityBrowseViewModel.
   */
  static TmdbEntityBrowseViewModel keepFieldType;
}
