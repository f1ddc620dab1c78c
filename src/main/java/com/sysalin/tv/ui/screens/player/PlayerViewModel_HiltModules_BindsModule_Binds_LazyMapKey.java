package com.sysalin.tv.ui.screens.player;

public final class PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal PlayerViewModel's fully qualified name, so moving or renaming that class needs this
   * string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.player.PlayerViewModel";

  /**
   * Never assigned; it only ties this key to the PlayerViewModel type.
   */
  static PlayerViewModel keepFieldType;
}
