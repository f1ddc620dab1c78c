/*
 * Holds AioPlayViewModel's fully qualified name, the string form of the key module's map key.
 */
package com.sysalin.tv.aioplay;

public final class AioPlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sysalin.tv.aioplay.AioPlayViewModel";

  static AioPlayViewModel keepFieldType;
}
