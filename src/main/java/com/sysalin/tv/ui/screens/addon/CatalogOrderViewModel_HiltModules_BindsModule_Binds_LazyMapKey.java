package com.sysalin.tv.ui.screens.addon;

public final class CatalogOrderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal CatalogOrderViewModel's fully qualified name, so moving or renaming that class needs
   * this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.addon.CatalogOrderViewModel";

  /**
   * Never assigned; it only ties this key to the CatalogOrderViewModel type.
   */
  static CatalogOrderViewModel keepFieldType;
}
