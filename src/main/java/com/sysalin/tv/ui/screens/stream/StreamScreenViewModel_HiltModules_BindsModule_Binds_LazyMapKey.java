package com.sysalin.tv.ui.screens.stream;

public final class StreamScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal StreamScreenViewModel's fully qualified name, so moving or renaming that class needs
   * this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.stream.StreamScreenViewModel";

  /**
   * Never assigned; it only ties this key to the StreamScreenViewModel type.
   */
  static StreamScreenViewModel keepFieldType;
}
