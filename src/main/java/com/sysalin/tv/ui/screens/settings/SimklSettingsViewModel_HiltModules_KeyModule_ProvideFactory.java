/*
 * Exposes the SimklSettingsViewModel key-set entry as a Dagger Factory of Boolean by boxing the
 * result of SimklSettingsViewModel_HiltModules.KeyModule.provide().
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class SimklSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SimklSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same instance, which the holder class builds on first access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SimklSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SimklSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SimklSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
