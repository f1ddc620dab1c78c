/*
 * Adapts KeyModule's constant true to Dagger's Factory interface, and every caller of create
 * receives the same shared instance.
 */
package com.sysalin.tv.ui.screens.collection;

import dagger.internal.Factory;

public final class CollectionManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollectionManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectionManagementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the JVM initialises this class, and so INSTANCE, once, on the first create call,
   * with no explicit locking.
   */
  private static final class InstanceHolder {
    static final CollectionManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectionManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
