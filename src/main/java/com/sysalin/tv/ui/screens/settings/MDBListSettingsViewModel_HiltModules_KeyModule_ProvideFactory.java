/*
 * Wraps KeyModule.provide as a Factory of Boolean. create always returns the same instance, and
 * get returns the boxed constant true.
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class MDBListSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MDBListSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MDBListSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy singleton holder: INSTANCE is built when create is first called, once, under the JVM's
   * class-initialization guarantee.
   */
  private static final class InstanceHolder {
    static final MDBListSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MDBListSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
