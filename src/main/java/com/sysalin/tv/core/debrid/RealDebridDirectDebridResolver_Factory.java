/*
 * Builds RealDebridDirectDebridResolver objects from the debrid settings store, a RealDebridApi
 * client and a RealDebridFileSelector. create() stores a provider per dependency. get() requests
 * settings, then API, then selector, and passes them in that order to newInstance, which calls the
 * constructor and returns a new resolver each time.
 */
package com.sysalin.tv.core.debrid;

import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.remote.api.RealDebridApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RealDebridDirectDebridResolver_Factory implements Factory<RealDebridDirectDebridResolver> {
  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  private final Provider<RealDebridApi> apiProvider;

  /**
   * RealDebridFileSelector_Factory, which needs no inputs, can feed this selector provider.
   */
  private final Provider<RealDebridFileSelector> fileSelectorProvider;

  private RealDebridDirectDebridResolver_Factory(Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<RealDebridApi> apiProvider,
      Provider<RealDebridFileSelector> fileSelectorProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.apiProvider = apiProvider;
    this.fileSelectorProvider = fileSelectorProvider;
  }

  @Override
  public RealDebridDirectDebridResolver get() {
    return newInstance(dataStoreProvider.get(), apiProvider.get(), fileSelectorProvider.get());
  }

  public static RealDebridDirectDebridResolver_Factory create(
      Provider<DebridSettingsDataStore> dataStoreProvider, Provider<RealDebridApi> apiProvider,
      Provider<RealDebridFileSelector> fileSelectorProvider) {
    return new RealDebridDirectDebridResolver_Factory(dataStoreProvider, apiProvider, fileSelectorProvider);
  }

  /**
   * Static path for building the resolver directly from ready objects, without providers.
   */
  public static RealDebridDirectDebridResolver newInstance(DebridSettingsDataStore dataStore,
      RealDebridApi api, RealDebridFileSelector fileSelector) {
    return new RealDebridDirectDebridResolver(dataStore, api, fileSelector);
  }
}
