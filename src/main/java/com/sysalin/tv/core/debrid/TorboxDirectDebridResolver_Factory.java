/*
 * Builds TorboxDirectDebridResolver objects from the debrid settings store, a TorboxApi client and
 * a TorboxFileSelector. Each dependency sits behind its own provider, set by create(). get() asks
 * them in that order and passes the values to newInstance, which calls the resolver constructor,
 * producing a new resolver on every call.
 */
package com.sysalin.tv.core.debrid;

import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.remote.api.TorboxApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TorboxDirectDebridResolver_Factory implements Factory<TorboxDirectDebridResolver> {
  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  private final Provider<TorboxApi> apiProvider;

  /**
   * TorboxFileSelector_Factory, which needs no inputs, can back this provider.
   */
  private final Provider<TorboxFileSelector> fileSelectorProvider;

  private TorboxDirectDebridResolver_Factory(Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<TorboxApi> apiProvider, Provider<TorboxFileSelector> fileSelectorProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.apiProvider = apiProvider;
    this.fileSelectorProvider = fileSelectorProvider;
  }

  @Override
  public TorboxDirectDebridResolver get() {
    // Left-to-right evaluation fixes the request order as settings, API, then selector.
    return newInstance(dataStoreProvider.get(), apiProvider.get(), fileSelectorProvider.get());
  }

  public static TorboxDirectDebridResolver_Factory create(
      Provider<DebridSettingsDataStore> dataStoreProvider, Provider<TorboxApi> apiProvider,
      Provider<TorboxFileSelector> fileSelectorProvider) {
    return new TorboxDirectDebridResolver_Factory(dataStoreProvider, apiProvider, fileSelectorProvider);
  }

  public static TorboxDirectDebridResolver newInstance(DebridSettingsDataStore dataStore,
      TorboxApi api, TorboxFileSelector fileSelector) {
    return new TorboxDirectDebridResolver(dataStore, api, fileSelector);
  }
}
