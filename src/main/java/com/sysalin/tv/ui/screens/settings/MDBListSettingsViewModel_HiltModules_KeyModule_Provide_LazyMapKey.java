package com.sysalin.tv.ui.screens.settings;

public final class MDBListSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal MDBListSettingsViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.settings.MDBListSettingsViewModel";

  /**
   * Never assigned; it keeps a typed link to MDBListSettingsViewModel.
   */
  static MDBListSettingsViewModel keepFieldType;
}
