/*
 * Registers CastDetailViewModel with Hilt's ViewModel support through two Dagger modules. One maps
 * the class key to the ViewModel binding, and the other adds the same key to the set of injectable
 * ViewModel classes.
 */
package com.sysalin.tv.ui.screens.cast;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CastDetailViewModel_HiltModules {
  private CastDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CastDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CastDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CastDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
