/*
 * Registers AioPlayViewModel with Hilt's view model map. BindsModule binds the class under its
 * lazy class key as a ViewModel, and KeyModule adds the same key to the key set with the value
 * true.
 */
package com.sysalin.tv.aioplay;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AioPlayViewModel_HiltModules {
  private AioPlayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AioPlayViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AioPlayViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AioPlayViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
