/*
 * Holds two injection modules keyed by `StreamScreenViewModel.class`. `BindsModule` adds the view
 * model to the Hilt view model map, and `KeyModule` adds a `true` entry to the matching key set.
 */
package com.sysalin.tv.ui.screens.stream;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StreamScreenViewModel_HiltModules {
  private StreamScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a `ViewModel` map entry, using a lazy class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StreamScreenViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StreamScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns `true`. The entry records that this key exists.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StreamScreenViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
