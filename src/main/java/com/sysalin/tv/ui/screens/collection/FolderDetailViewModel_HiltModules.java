/*
 * Registers FolderDetailViewModel with Hilt's ViewModel support through two Dagger modules. One
 * puts the ViewModel binding into a map keyed by its class, and the other adds that class key to
 * the set of ViewModels Hilt may inject.
 */
package com.sysalin.tv.ui.screens.collection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FolderDetailViewModel_HiltModules {
  private FolderDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FolderDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FolderDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes true under the class key. Its presence in the key set, not the value, marks the
     * ViewModel as injectable.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FolderDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
