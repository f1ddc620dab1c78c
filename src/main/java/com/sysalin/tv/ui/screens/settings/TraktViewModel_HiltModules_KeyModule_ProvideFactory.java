/*
 * Supplies the Boolean that the Trakt view model's key module provides, by forwarding to
 * `KeyModule.provide()`. `create()` always returns one shared instance, which is held in a nested
 * holder class.
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class TraktViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TraktViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TraktViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TraktViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TraktViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
