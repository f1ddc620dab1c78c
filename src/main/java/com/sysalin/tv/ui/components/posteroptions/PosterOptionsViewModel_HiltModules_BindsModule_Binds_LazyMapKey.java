package com.sysalin.tv.ui.components.posteroptions;

public final class PosterOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal PosterOptionsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.components.posteroptions.PosterOptionsViewModel";

  /**
   * Never assigned; it only ties this key to the PosterOptionsViewModel type.
   */
  static PosterOptionsViewModel keepFieldType;
}
