/*
 * Exposes the TrackingCredentialsViewModel key-set entry as a Dagger Factory of Boolean; get()
 * boxes KeyModule.provide(), which returns true.
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class TrackingCredentialsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrackingCredentialsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same instance, which the holder class creates on first access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TrackingCredentialsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TrackingCredentialsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrackingCredentialsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
