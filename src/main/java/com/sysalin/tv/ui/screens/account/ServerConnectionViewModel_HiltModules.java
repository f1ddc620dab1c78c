/*
 * Makes ServerConnectionViewModel injectable through Hilt. BindsModule contributes the instance to
 * the HiltViewModelMap under its class key, and KeyModule adds that key to the HiltViewModelMap
 * key set.
 */
package com.sysalin.tv.ui.screens.account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServerConnectionViewModel_HiltModules {
  private ServerConnectionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds has no body; Dagger supplies the ServerConnectionViewModel binding itself as the map
     * value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ServerConnectionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ServerConnectionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ServerConnectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
