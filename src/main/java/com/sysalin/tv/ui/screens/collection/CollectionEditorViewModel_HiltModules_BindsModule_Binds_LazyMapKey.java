package com.sysalin.tv.ui.screens.collection;

public final class CollectionEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal CollectionEditorViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.collection.CollectionEditorViewModel";

  /**
   * Never assigned; it only ties this key to the CollectionEditorViewModel type.
   */
  static CollectionEditorViewModel keepFieldType;
}
