package com.sysalin.tv.ui.screens.account;

public final class AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal AccountViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.account.AccountViewModel";

  /**
   * Never assigned; it keeps a typed link to AccountViewModel.
   */
  static AccountViewModel keepFieldType;
}
