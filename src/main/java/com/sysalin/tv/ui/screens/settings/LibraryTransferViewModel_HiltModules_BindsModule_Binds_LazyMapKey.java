/*
 * Holds LibraryTransferViewModel's fully qualified class name as a string, next to a field typed
 * with that class.
 */
package com.sysalin.tv.ui.screens.settings;

public final class LibraryTransferViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LibraryTransferViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.LibraryTransferViewModel";
}
