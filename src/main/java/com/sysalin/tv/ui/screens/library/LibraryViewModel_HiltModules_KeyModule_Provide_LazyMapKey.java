package com.sysalin.tv.ui.screens.library;

public final class LibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal LibraryViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.library.LibraryViewModel";

  /**
   * Never assigned; it keeps a typed link to LibraryViewModel.
   */
  static LibraryViewModel keepFieldType;
}
