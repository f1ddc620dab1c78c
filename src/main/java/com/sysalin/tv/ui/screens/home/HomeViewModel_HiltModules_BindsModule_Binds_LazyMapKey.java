package com.sysalin.tv.ui.screens.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal HomeViewModel's fully qualified name, so moving or renaming that class needs this
   * string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.home.HomeViewModel";

  /**
   * Never assigned; it only ties this key to the HomeViewModel type.
   */
  static HomeViewModel keepFieldType;
}
