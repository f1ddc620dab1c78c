package com.sysalin.tv.ui.screens.addon;

public final class CatalogOrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal CatalogOrderViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.addon.CatalogOrderViewModel";

  /**
   * Never assigned; it keeps a typed link to CatalogOrderViewModel.
   */
  static CatalogOrderViewModel keepFieldType;
}
