package com.sysalin.tv.ui.screens.profile;

public final class ProfileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ProfileSelectionViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.profile.ProfileSelectionViewModel";

  /**
   * Never assigned; it only ties this key to the ProfileSelectionViewModel type.
   */
  static ProfileSelectionViewModel keepFieldType;
}
