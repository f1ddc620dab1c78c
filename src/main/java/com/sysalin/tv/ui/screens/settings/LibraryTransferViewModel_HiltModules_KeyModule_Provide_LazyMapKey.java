/*
 * Stores LibraryTransferViewModel's fully qualified name as a string key, next to a field of that
 * type.
 */
package com.sysalin.tv.ui.screens.settings;

public final class LibraryTransferViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LibraryTransferViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.LibraryTransferViewModel";
}
