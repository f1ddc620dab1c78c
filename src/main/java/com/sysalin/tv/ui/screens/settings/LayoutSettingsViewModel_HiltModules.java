/*
 * Registers LayoutSettingsViewModel with Hilt's ViewModel maps. BindsModule puts the ViewModel
 * binding into a map keyed by the class, and KeyModule adds a true entry under the same key to the
 * key set, marking the class as available. The outer class only groups the two modules and cannot
 * be instantiated.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LayoutSettingsViewModel_HiltModules {
  private LayoutSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LayoutSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LayoutSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LayoutSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
