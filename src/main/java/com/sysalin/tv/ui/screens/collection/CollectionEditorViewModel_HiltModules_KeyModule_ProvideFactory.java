/*
 * Wraps KeyModule's constant true as a Dagger factory, and callers share one instance that is
 * created on first use.
 */
package com.sysalin.tv.ui.screens.collection;

import dagger.internal.Factory;

public final class CollectionEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollectionEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectionEditorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised only when create first reads INSTANCE, so the JVM builds
   * exactly one instance without locking.
   */
  private static final class InstanceHolder {
    static final CollectionEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectionEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
