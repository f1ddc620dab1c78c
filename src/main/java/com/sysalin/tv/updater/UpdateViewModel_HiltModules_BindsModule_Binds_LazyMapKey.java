package com.sysalin.tv.updater;

public final class UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal UpdateViewModel's fully qualified name, so moving or renaming that class needs this
   * string changed too.
   */
  public static String lazyClassKeyName = "com.sysalin.tv.updater.UpdateViewModel";

  /**
   * Never assigned; it only ties this key to the UpdateViewModel type.
   */
  static UpdateViewModel keepFieldType;
}
