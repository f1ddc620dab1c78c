package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

/**
 * Yields the constant true from KeyModule; it holds no state, so one shared instance serves all
 * callers.
 */
public final class TrackingSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrackingSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TrackingSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built once by the JVM, on first use.
   */
  private static final class InstanceHolder {
    static final TrackingSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrackingSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
