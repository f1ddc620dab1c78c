package com.sysalin.tv.ui.screens.profile;

public final class ProfileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal ProfileSelectionViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.profile.ProfileSelectionViewModel";

  /**
   * Never assigned; it keeps a typed link to ProfileSelectionViewModel.
   */
  static ProfileSelectionViewModel keepFieldType;
}
