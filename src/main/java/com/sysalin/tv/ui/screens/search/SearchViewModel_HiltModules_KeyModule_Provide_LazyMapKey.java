package com.sysalin.tv.ui.screens.search;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal SearchViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.search.SearchViewModel";

  /**
   * Never assigned; it keeps a typed link to SearchViewModel.
   */
  static SearchViewModel keepFieldType;
}
