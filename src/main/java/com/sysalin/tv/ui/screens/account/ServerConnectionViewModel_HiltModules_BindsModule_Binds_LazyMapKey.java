package com.sysalin.tv.ui.screens.account;

public final class ServerConnectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ServerConnectionViewModel's fully qualified name, so moving or renaming that class
   * needs this string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.account.ServerConnectionViewModel";

  /**
   * Never assigned; it only ties this key to the ServerConnectionViewModel type.
   */
  static ServerConnectionViewModel keepFieldType;
}
