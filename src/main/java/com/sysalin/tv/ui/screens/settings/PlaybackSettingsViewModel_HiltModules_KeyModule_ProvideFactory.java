/*
 * Presents KeyModule.provide as a Factory of Boolean. create returns one shared instance, and get
 * boxes the constant true.
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class PlaybackSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlaybackSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlaybackSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created on the first create call, only once, relying on the JVM's
   * class-initialization locking.
   */
  private static final class InstanceHolder {
    static final PlaybackSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlaybackSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
