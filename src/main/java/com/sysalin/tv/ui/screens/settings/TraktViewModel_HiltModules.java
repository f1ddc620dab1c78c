/*
 * Registers TraktViewModel with Hilt. BindsModule adds it to the HiltViewModelMap, and KeyModule
 * puts a true entry into the key set under the same lazy class key.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TraktViewModel_HiltModules {
  private TraktViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TraktViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TraktViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks TraktViewModel as present in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TraktViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
