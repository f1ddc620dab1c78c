/*
 * Registers TmdbSettingsViewModel with Hilt. BindsModule adds it to the HiltViewModelMap, and
 * KeyModule puts a matching true entry into the key set under the same lazy class key.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TmdbSettingsViewModel_HiltModules {
  private TmdbSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TmdbSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TmdbSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This true value only marks the class in the key set; it carries no setting.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TmdbSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
