package com.sysalin.tv.ui.screens.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SearchViewModel's fully qualified name, so moving or renaming that class needs this
   * string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.search.SearchViewModel";

  /**
   * Never assigned; it only ties this key to the SearchViewModel type.
   */
  static SearchViewModel keepFieldType;
}
