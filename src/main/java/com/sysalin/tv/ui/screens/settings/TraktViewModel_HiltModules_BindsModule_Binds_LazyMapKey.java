package com.sysalin.tv.ui.screens.settings;

public final class TraktViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TraktViewModel's fully qualified name, so moving or renaming that class needs this
   * string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.TraktViewModel";

  /**
   * Never assigned; it only ties this key to the TraktViewModel type.
   */
  static TraktViewModel keepFieldType;
}
