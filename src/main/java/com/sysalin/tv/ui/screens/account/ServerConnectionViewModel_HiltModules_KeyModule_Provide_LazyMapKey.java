package com.sysalin.tv.ui.screens.account;

public final class ServerConnectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal ServerConnectionViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.account.ServerConnectionViewModel";

  /**
   * Never assigned; it keeps a typed link to ServerConnectionViewModel.
   */
  static ServerConnectionViewModel keepFieldType;
}
