package com.sysalin.tv.ui.screens.collection;

public final class FolderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal FolderDetailViewModel's fully qualified name, so moving or renaming that class needs
   * this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.collection.FolderDetailViewModel";

  /**
   * Never assigned; it only ties this key to the FolderDetailViewModel type.
   */
  static FolderDetailViewModel keepFieldType;
}
