/*
 * Exposes KeyModule's marker value as a Dagger factory. One shared factory object is reused, and
 * get() returns the marker boxed as a Boolean.
 */
package com.sysalin.tv.ui.components.posteroptions;

import dagger.internal.Factory;

public final class PosterOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PosterOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Always returns true, because it delegates to KeyModule.provide(), which returns true.
   */
  public static boolean provide() {
    return PosterOptionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PosterOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PosterOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
