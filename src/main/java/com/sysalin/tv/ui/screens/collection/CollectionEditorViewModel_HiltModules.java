/*
 * Registers CollectionEditorViewModel with Hilt's ViewModel support. BindsModule puts the
 * ViewModel binding into a map under its class key, and KeyModule records that key in the set of
 * classes Hilt may inject.
 */
package com.sysalin.tv.ui.screens.collection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectionEditorViewModel_HiltModules {
  private CollectionEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CollectionEditorViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CollectionEditorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CollectionEditorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
