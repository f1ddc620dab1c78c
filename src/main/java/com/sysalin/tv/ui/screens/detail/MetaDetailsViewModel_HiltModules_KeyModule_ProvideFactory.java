/*
 * Wraps MetaDetailsViewModel_HiltModules.KeyModule.provide(), which returns true, as a
 * Factory<Boolean>. create() returns a single instance built on first use through the holder
 * class, and get() and provide() both call the module method each time.
 */
package com.sysalin.tv.ui.screens.detail;

import dagger.internal.Factory;

public final class MetaDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MetaDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MetaDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MetaDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MetaDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
