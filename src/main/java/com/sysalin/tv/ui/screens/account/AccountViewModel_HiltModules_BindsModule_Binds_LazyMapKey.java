package com.sysalin.tv.ui.screens.account;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AccountViewModel's fully qualified name, so moving or renaming that class needs this
   * string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.account.AccountViewModel";

  /**
   * Never assigned; it only ties this key to the AccountViewModel type.
   */
  static AccountViewModel keepFieldType;
}
