/*
 * Registers PluginViewModel in Hilt's view model maps with two Dagger modules sharing one
 * LazyClassKey. KeyModule marks the class in the key set, and BindsModule maps the key to the view
 * model as a ViewModel.
 */
package com.sysalin.tv.ui.screens.plugin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PluginViewModel_HiltModules {
  private PluginViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PluginViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No code runs for this binding. Dagger exposes the existing PluginViewModel binding under the
     * ViewModel type, using the same class key that KeyModule registers.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PluginViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PluginViewModel vm);
  }
}
