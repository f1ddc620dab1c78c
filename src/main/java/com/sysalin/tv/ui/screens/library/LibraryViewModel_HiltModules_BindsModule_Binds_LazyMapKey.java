package com.sysalin.tv.ui.screens.library;

public final class LibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LibraryViewModel's fully qualified name, so moving or renaming that class needs this
   * string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.library.LibraryViewModel";

  /**
   * Never assigned; it only ties this key to the LibraryViewModel type.
   */
  static LibraryViewModel keepFieldType;
}
