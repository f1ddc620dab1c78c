package com.sysalin.tv.updater;

public final class UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal UpdateViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.updater.UpdateViewModel";

  /**
   * Never assigned; it keeps a typed link to UpdateViewModel.
   */
  static UpdateViewModel keepFieldType;
}
