/*
 * Exposes the boolean from FolderDetailViewModel_HiltModules.KeyModule.provide() as a
 * Factory<Boolean>; create() hands out one shared instance built on first use through the holder
 * class, and get() and provide() both call the module method each time without caching.
 */
package com.sysalin.tv.ui.screens.collection;

import dagger.internal.Factory;

public final class FolderDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FolderDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FolderDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FolderDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FolderDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
