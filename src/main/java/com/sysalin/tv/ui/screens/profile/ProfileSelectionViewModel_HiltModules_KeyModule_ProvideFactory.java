/*
 * Wraps KeyModule's constant as a Dagger Factory of Boolean. get and provide both forward to
 * KeyModule.provide, and create always returns the same shared instance.
 */
package com.sysalin.tv.ui.screens.profile;

import dagger.internal.Factory;

public final class ProfileSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileSelectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom delays building the single instance until create first touches this class.
   * Class initialization then guarantees the instance is created only once, even across threads.
   */
  private static final class InstanceHolder {
    static final ProfileSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
