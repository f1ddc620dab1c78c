package com.sysalin.tv.ui.screens.addon;

public final class AddonManagerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal AddonManagerViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.addon.AddonManagerViewModel";

  /**
   * Never assigned; it keeps a typed link to AddonManagerViewModel.
   */
  static AddonManagerViewModel keepFieldType;
}
