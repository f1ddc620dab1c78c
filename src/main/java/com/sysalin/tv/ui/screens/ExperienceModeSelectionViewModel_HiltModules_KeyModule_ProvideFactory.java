/*
 * Exposes KeyModule's marker as a Dagger Factory<Boolean>, and create always returns one shared
 * instance.
 */
package com.sysalin.tv.ui.screens;

import dagger.internal.Factory;

public final class ExperienceModeSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExperienceModeSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExperienceModeSelectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The nested holder class creates the single instance lazily, on the first create call, under
     * the JVM's class-initialization guarantees.
     */
    static final ExperienceModeSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExperienceModeSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
