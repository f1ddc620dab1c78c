/*
 * Wraps KeyModule.provide as a Factory<Boolean> so the key-set entry can be supplied like any
 * other binding, and create returns a single shared instance.
 */
package com.sysalin.tv.ui.screens.account;

import dagger.internal.Factory;

public final class ServerConnectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true into a Boolean to meet the Factory contract.
    return provide();
  }

  public static ServerConnectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServerConnectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ServerConnectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServerConnectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
