/*
 * Supplies the Boolean key-set entry for `StreamScreenViewModel` by delegating to
 * `KeyModule.provide()`, which always returns `true`.
 */
package com.sysalin.tv.ui.screens.stream;

import dagger.internal.Factory;

public final class StreamScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StreamScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StreamScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder creates `INSTANCE` when `create()` first touches it, and all later callers
   * share that one object.
   */
  private static final class InstanceHolder {
    static final StreamScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StreamScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
