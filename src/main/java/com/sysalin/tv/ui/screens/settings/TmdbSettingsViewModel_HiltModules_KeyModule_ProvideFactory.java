/*
 * Exposes the TmdbSettingsViewModel key-set entry as a Dagger Factory of Boolean; get() boxes
 * KeyModule.provide(), which returns true.
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class TmdbSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TmdbSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single holder-created instance, built lazily on first use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TmdbSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TmdbSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TmdbSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
