/*
 * Registers PlaybackSettingsViewModel with Hilt's ViewModel maps. BindsModule places the ViewModel
 * binding in a map keyed by its class, and KeyModule contributes true for the same key to the key
 * set, signalling that the class is available. None of these classes can be instantiated.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlaybackSettingsViewModel_HiltModules {
  private PlaybackSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlaybackSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PlaybackSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlaybackSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
