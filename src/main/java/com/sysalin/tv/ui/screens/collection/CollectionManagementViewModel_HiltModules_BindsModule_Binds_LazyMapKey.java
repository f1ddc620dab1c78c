package com.sysalin.tv.ui.screens.collection;

public final class CollectionManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal CollectionManagementViewModel's fully qualified name, so moving or renaming that
   * class needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.collection.CollectionManagementViewModel";

  /**
   * Never assigned; it only ties this key to the CollectionManagementViewModel type.
   */
  static CollectionManagementViewModel keepFieldType;
}
