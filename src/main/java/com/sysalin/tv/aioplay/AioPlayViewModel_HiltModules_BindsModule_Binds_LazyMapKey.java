/*
 * Holds AioPlayViewModel's fully qualified name, the string form of the binds module's map key.
 */
package com.sysalin.tv.aioplay;

public final class AioPlayViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sysalin.tv.aioplay.AioPlayViewModel";

  static AioPlayViewModel keepFieldType;
}
