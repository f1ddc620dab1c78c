package com.sysalin.tv.ui.screens.plugin;

public final class PluginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal PluginViewModel's fully qualified name, so moving or renaming that class needs this
   * string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.plugin.PluginViewModel";

  /**
   * Never assigned; it only ties this key to the PluginViewModel type.
   */
  static PluginViewModel keepFieldType;
}
