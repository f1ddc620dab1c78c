/*
 * Registers LibraryTransferViewModel with Hilt's ViewModel maps. BindsModule binds the ViewModel
 * into a map keyed by its class, and KeyModule contributes true under the same key to the key set,
 * which records that the class is present. Neither the wrapper nor the modules can be
 * instantiated.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LibraryTransferViewModel_HiltModules {
  private LibraryTransferViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LibraryTransferViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LibraryTransferViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LibraryTransferViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
