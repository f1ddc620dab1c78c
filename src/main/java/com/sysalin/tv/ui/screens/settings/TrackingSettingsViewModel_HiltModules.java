package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers TrackingSettingsViewModel through two class-keyed Dagger modules; the outer class is
 * never instantiated.
 */
public final class TrackingSettingsViewModel_HiltModules {
  private TrackingSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TrackingSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TrackingSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true; the entry exists only so the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TrackingSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
