/*
 * Builds PremiumizeDirectDebridResolver objects from the debrid settings store, a PremiumizeApi
 * client and a PremiumizeDirectDownloadFileSelector. The factory keeps a provider for each, set
 * once by create(). get() asks them in that order and passes the results to newInstance, which
 * runs the resolver constructor, so every call produces a new resolver.
 */
package com.sysalin.tv.core.debrid;

import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.remote.api.PremiumizeApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PremiumizeDirectDebridResolver_Factory implements Factory<PremiumizeDirectDebridResolver> {
  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  private final Provider<PremiumizeApi> apiProvider;

  /**
   * The file selector has no dependencies of its own; PremiumizeDirectDownloadFileSelector_Factory
   * can supply it through this provider.
   */
  private final Provider<PremiumizeDirectDownloadFileSelector> fileSelectorProvider;

  private PremiumizeDirectDebridResolver_Factory(
      Provider<DebridSettingsDataStore> dataStoreProvider, Provider<PremiumizeApi> apiProvider,
      Provider<PremiumizeDirectDownloadFileSelector> fileSelectorProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.apiProvider = apiProvider;
    this.fileSelectorProvider = fileSelectorProvider;
  }

  @Override
  public PremiumizeDirectDebridResolver get() {
    // Arguments resolve left to right: settings, API, then selector.
    return newInstance(dataStoreProvider.get(), apiProvider.get(), fileSelectorProvider.get());
  }

  public static PremiumizeDirectDebridResolver_Factory create(
      Provider<DebridSettingsDataStore> dataStoreProvider, Provider<PremiumizeApi> apiProvider,
      Provider<PremiumizeDirectDownloadFileSelector> fileSelectorProvider) {
    return new PremiumizeDirectDebridResolver_Factory(dataStoreProvider, apiProvider, fileSelectorProvider);
  }

  public static PremiumizeDirectDebridResolver newInstance(DebridSettingsDataStore dataStore,
      PremiumizeApi api, PremiumizeDirectDownloadFileSelector fileSelector) {
    return new PremiumizeDirectDebridResolver(dataStore, api, fileSelector);
  }
}
