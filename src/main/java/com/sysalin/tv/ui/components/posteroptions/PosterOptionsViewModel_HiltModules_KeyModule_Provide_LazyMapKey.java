package com.sysalin.tv.ui.components.posteroptions;

public final class PosterOptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal PosterOptionsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.components.posteroptions.PosterOptionsViewModel";

  /**
   * Never assigned; it keeps a typed link to PosterOptionsViewModel.
   */
  static PosterOptionsViewModel keepFieldType;
}
