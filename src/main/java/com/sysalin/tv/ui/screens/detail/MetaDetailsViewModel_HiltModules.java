/*
 * Two Dagger modules register MetaDetailsViewModel under its class key. BindsModule maps it, as a
 * ViewModel, into the map qualified by HiltViewModelMap. KeyModule puts true under the same key in
 * the map qualified by HiltViewModelMap.KeySet.
 */
package com.sysalin.tv.ui.screens.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MetaDetailsViewModel_HiltModules {
  private MetaDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MetaDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MetaDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MetaDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
