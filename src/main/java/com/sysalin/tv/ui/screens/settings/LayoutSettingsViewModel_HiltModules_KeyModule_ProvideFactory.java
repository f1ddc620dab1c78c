/*
 * Exposes KeyModule.provide as a Factory of Boolean. create always returns one shared instance,
 * and get boxes the constant true that provide returns.
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class LayoutSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LayoutSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LayoutSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: the JVM initializes INSTANCE on the first call to create, exactly once and
   * without explicit locking.
   */
  private static final class InstanceHolder {
    static final LayoutSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LayoutSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
