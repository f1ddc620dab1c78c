package com.sysalin.tv.ui.screens.plugin;

public final class PluginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal PluginViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.plugin.PluginViewModel";

  /**
   * Never assigned; it keeps a typed link to PluginViewModel.
   */
  static PluginViewModel keepFieldType;
}
