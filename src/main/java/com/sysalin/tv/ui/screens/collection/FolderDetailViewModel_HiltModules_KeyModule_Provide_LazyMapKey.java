package com.sysalin.tv.ui.screens.collection;

public final class FolderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal FolderDetailViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.collection.FolderDetailViewModel";

  /**
   * Never assigned; it keeps a typed link to FolderDetailViewModel.
   */
  static FolderDetailViewModel keepFieldType;
}
