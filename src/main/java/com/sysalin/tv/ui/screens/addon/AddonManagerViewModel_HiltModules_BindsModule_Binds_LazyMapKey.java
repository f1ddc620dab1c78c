package com.sysalin.tv.ui.screens.addon;

public final class AddonManagerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AddonManagerViewModel's fully qualified name, so moving or renaming that class needs
   * this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.addon.AddonManagerViewModel";

  /**
   * Never assigned; it only ties this key to the AddonManagerViewModel type.
   */
  static AddonManagerViewModel keepFieldType;
}
