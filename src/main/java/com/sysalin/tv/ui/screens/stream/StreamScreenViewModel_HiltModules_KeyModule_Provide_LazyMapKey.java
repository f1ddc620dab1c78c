package com.sysalin.tv.ui.screens.stream;

public final class StreamScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal StreamScreenViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.stream.StreamScreenViewModel";

  /**
   * Never assigned; it keeps a typed link to StreamScreenViewModel.
   */
  static StreamScreenViewModel keepFieldType;
}
