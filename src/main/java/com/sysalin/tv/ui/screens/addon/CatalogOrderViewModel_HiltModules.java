/*
 * Registers CatalogOrderViewModel with Hilt. BindsModule maps a class-name key, resolved lazily,
 * to the instance Dagger builds. KeyModule adds that key to the set Hilt uses to recognize the
 * class as an injectable view model.
 */
package com.sysalin.tv.ui.screens.addon;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CatalogOrderViewModel_HiltModules {
  private CatalogOrderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CatalogOrderViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CatalogOrderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CatalogOrderViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
