/*
 * Builds DirectDebridStreamPreparer objects from the debrid settings store and a
 * DirectDebridResolver. get() resolves both providers, settings first, and forwards them to
 * newInstance, which calls the preparer constructor, so every call yields a new preparer.
 */
package com.sysalin.tv.core.debrid;

import com.sysalin.tv.data.local.DebridSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DirectDebridStreamPreparer_Factory implements Factory<DirectDebridStreamPreparer> {
  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  /**
   * Supplies the resolver type that DirectDebridResolver_Factory can build; this factory only
   * holds the provider and asks it on each get().
   */
  private final Provider<DirectDebridResolver> resolverProvider;

  private DirectDebridStreamPreparer_Factory(Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<DirectDebridResolver> resolverProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public DirectDebridStreamPreparer get() {
    return newInstance(dataStoreProvider.get(), resolverProvider.get());
  }

  public static DirectDebridStreamPreparer_Factory create(
      Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<DirectDebridResolver> resolverProvider) {
    return new DirectDebridStreamPreparer_Factory(dataStoreProvider, resolverProvider);
  }

  public static DirectDebridStreamPreparer newInstance(DebridSettingsDataStore dataStore,
      DirectDebridResolver resolver) {
    return new DirectDebridStreamPreparer(dataStore, resolver);
  }
}
