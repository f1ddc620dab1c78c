package com.sysalin.tv.ui.screens.collection;

public final class CollectionManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal CollectionManagementViewModel's fully qualified name, the same string as the binds
   * key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.collection.CollectionManagementViewModel";

  /**
   * Never assigned; it keeps a typed link to CollectionManagementViewModel.
   */
  static CollectionManagementViewModel keepFieldType;
}
