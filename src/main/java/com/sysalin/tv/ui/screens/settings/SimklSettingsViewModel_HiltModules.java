/*
 * Registers SimklSettingsViewModel with Hilt's ViewModel maps. BindsModule adds the ViewModel
 * binding to a map keyed by its class, and KeyModule adds true for the same key to the key set,
 * recording that the class is available. None of these classes can be instantiated.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SimklSettingsViewModel_HiltModules {
  private SimklSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SimklSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SimklSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SimklSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
