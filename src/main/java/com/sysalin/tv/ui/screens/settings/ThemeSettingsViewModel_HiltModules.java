/*
 * Registers ThemeSettingsViewModel with Hilt. BindsModule adds the view model to the
 * HiltViewModelMap, and KeyModule adds a matching entry to the key set under the same lazy class
 * key.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ThemeSettingsViewModel_HiltModules {
  private ThemeSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ThemeSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ThemeSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true returned here is only the key-set marker, paired with the binding above by the
     * shared class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ThemeSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
