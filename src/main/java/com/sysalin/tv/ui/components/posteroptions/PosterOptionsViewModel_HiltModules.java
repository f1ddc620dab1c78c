/*
 * Registers PosterOptionsViewModel with Hilt's view-model lookup through two nested Dagger
 * modules. The outer class has a private constructor and only groups them.
 */
package com.sysalin.tv.ui.components.posteroptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PosterOptionsViewModel_HiltModules {
  private PosterOptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model into the ViewModel map under its class key, so Hilt can construct it on
     * request.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PosterOptionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PosterOptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class to Hilt's key set. The true value only marks the entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PosterOptionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
