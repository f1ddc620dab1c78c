/*
 * Registers ExperienceModeSelectionViewModel with Hilt's view-model support through two Dagger
 * modules keyed by the view model class. BindsModule puts the instance binding into the
 * HiltViewModelMap, and KeyModule adds a marker entry to the matching key set.
 */
package com.sysalin.tv.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExperienceModeSelectionViewModel_HiltModules {
  private ExperienceModeSelectionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExperienceModeSelectionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExperienceModeSelectionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExperienceModeSelectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; what counts is that the class key is present in the set.
      return true;
    }
  }
}
