/*
 * Registers CollectionManagementViewModel with Hilt's ViewModel support. BindsModule adds the
 * ViewModel binding to a map keyed by its class, and KeyModule adds that key to the set Hilt
 * checks for injectable ViewModels.
 */
package com.sysalin.tv.ui.screens.collection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectionManagementViewModel_HiltModules {
  private CollectionManagementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CollectionManagementViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CollectionManagementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CollectionManagementViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
