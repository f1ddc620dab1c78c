package com.sysalin.tv.ui.screens.settings;

public final class MDBListSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal MDBListSettingsViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.MDBListSettingsViewModel";

  /**
   * Never assigned; it only ties this key to the MDBListSettingsViewModel type.
   */
  static MDBListSettingsViewModel keepFieldType;
}
