/*
 * Registers TrackingCredentialsViewModel with Hilt. BindsModule maps the class key to the view
 * model, and KeyModule adds a true entry to the key set under the same lazy class key, so both
 * maps use matching keys.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TrackingCredentialsViewModel_HiltModules {
  private TrackingCredentialsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The concrete view model is exposed as a ViewModel; Dagger supplies the instance from its
     * constructor factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TrackingCredentialsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TrackingCredentialsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TrackingCredentialsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
