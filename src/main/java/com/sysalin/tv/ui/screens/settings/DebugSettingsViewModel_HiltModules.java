/*
 * Connects DebugSettingsViewModel to Hilt's class-keyed view model lookup. BindsModule exposes the
 * injected instance as a ViewModel map value, and KeyModule enters the same class key with true
 * into the key set map.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DebugSettingsViewModel_HiltModules {
  private DebugSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DebugSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DebugSettingsViewModel vm);
  }

  /**
   * The private constructor and static provide let Dagger call provide without ever creating a
   * KeyModule.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DebugSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
