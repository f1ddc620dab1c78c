/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean; create() returns one shared
 * instance, held in a nested holder class that is initialized the first time it is read.
 */
package com.sysalin.tv.ui.screens.addon;

import dagger.internal.Factory;

public final class AddonManagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddonManagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddonManagerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddonManagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddonManagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
