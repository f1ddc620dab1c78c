package com.sysalin.tv.ui.screens.collection;

public final class CollectionEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal CollectionEditorViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.collection.CollectionEditorViewModel";

  /**
   * Never assigned; it keeps a typed link to CollectionEditorViewModel.
   */
  static CollectionEditorViewModel keepFieldType;
}
