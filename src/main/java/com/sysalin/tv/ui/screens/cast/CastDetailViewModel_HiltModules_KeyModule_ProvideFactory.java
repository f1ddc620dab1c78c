/*
 * Exposes KeyModule's boolean as a Dagger factory that is shared through one lazily created
 * instance.
 */
package com.sysalin.tv.ui.screens.cast;

import dagger.internal.Factory;

public final class CastDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CastDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CastDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, on the first create call, with no explicit
   * locking.
   */
  private static final class InstanceHolder {
    static final CastDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CastDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
