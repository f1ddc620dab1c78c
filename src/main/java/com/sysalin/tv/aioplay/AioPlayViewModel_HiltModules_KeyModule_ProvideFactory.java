/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. create() returns one shared instance, and
 * get() only delegates, so every call yields true.
 */
package com.sysalin.tv.aioplay;

import dagger.internal.Factory;

public final class AioPlayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean
    > {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AioPlayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AioPlayViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create() first runs, and JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final AioPlayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AioPlayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
