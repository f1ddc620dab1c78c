/*
 * Registers ProfileSelectionViewModel in Hilt's view model maps through two Dagger modules keyed
 * by one LazyClassKey. KeyModule puts the class in the key set, and BindsModule maps the same key
 * to the view model as a ViewModel.
 */
package com.sysalin.tv.ui.screens.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileSelectionViewModel_HiltModules {
  private ProfileSelectionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileSelectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract and never invoked. Dagger reads it to expose the ProfileSelectionViewModel binding
     * as a ViewModel under the same class key used by KeyModule.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProfileSelectionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileSelectionViewModel vm);
  }
}
