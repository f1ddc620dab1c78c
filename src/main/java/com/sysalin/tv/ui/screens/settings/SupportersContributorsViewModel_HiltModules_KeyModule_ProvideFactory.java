/*
 * Exposes the SupportersContributorsViewModel key-set entry as a Dagger Factory of Boolean; get()
 * boxes KeyModule.provide(), which returns true.
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class SupportersContributorsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportersContributorsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the one shared instance, which the holder class creates lazily on first
    // access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportersContributorsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SupportersContributorsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportersContributorsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
