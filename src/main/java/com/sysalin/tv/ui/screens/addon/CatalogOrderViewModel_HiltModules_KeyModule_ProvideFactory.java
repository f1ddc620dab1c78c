/*
 * Wraps KeyModule.provide() for CatalogOrderViewModel in a Dagger Factory of Boolean; create()
 * always returns the same instance, which is built once when the nested holder class is first
 * initialized.
 */
package com.sysalin.tv.ui.screens.addon;

import dagger.internal.Factory;

public final class CatalogOrderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CatalogOrderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CatalogOrderViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CatalogOrderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CatalogOrderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
