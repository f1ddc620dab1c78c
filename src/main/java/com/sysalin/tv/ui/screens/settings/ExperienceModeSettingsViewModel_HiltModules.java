/*
 * Lists ExperienceModeSettingsViewModel in Hilt's view model map. BindsModule supplies the
 * injected instance as the ViewModel value for its class key, and KeyModule records that class key
 * with true in the key set map.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExperienceModeSettingsViewModel_HiltModules {
  private ExperienceModeSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger implements this binding itself; the parameter is the ExperienceModeSettingsViewModel
     * that Dagger injects.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExperienceModeSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExperienceModeSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExperienceModeSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
