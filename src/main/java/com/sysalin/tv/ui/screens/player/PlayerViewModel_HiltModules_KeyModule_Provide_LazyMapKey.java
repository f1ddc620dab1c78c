package com.sysalin.tv.ui.screens.player;

public final class PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal PlayerViewModel's fully qualified name, the same string as the binds key.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.player.PlayerViewModel";

  /**
   * Never assigned; it keeps a typed link to PlayerViewModel.
   */
  static PlayerViewModel keepFieldType;
}
