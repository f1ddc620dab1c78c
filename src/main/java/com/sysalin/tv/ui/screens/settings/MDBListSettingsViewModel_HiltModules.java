/*
 * Registers MDBListSettingsViewModel with Hilt's ViewModel maps. BindsModule adds the ViewModel
 * binding to a map keyed by its class, and KeyModule adds true under the same key to the key set
 * to mark the class as present. Private constructors keep all three classes from being
 * instantiated.
 */
package com.sysalin.tv.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MDBListSettingsViewModel_HiltModules {
  private MDBListSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MDBListSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MDBListSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MDBListSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
