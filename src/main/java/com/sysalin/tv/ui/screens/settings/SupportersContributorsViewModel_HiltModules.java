/*
 * Registers SupportersContributorsViewModel with Hilt. BindsModule puts the view model into the
 * HiltViewModelMap, and KeyModule adds a true entry to the key set under the same lazy class key.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportersContributorsViewModel_HiltModules {
  private SupportersContributorsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupportersContributorsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SupportersContributorsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupportersContributorsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
