/*
 * Supplies AioPlayViewModel for Dagger from four providers held in fields. get() asks each
 * provider for a value and passes all four to newInstance, which calls the constructor. create()
 * is the only way to build the factory, because its constructor is private.
 */
package com.sysalin.tv.aioplay;

import com.sysalin.tv.data.local.AioPlaySessionStore;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.domain.repository.WatchProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AioPlayViewModel_Factory implements Factory<AioPlayViewModel> {
  private final Provider<AioPlayApiClient> apiProvider;

  private final Provider<AioPlaySessionStore> sessionStoreProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private AioPlayViewModel_Factory(Provider<AioPlayApiClient> apiProvider,
      Provider<AioPlaySessionStore> sessionStoreProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider) {
    this.apiProvider = apiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
  }

  @Override
  public AioPlayViewModel get() {
    // The providers are queried at every call, in constructor-parameter order, so whether view
    // models share these dependencies depends on how each provider is bound.
    return newInstance(apiProvider.get(), sessionStoreProvider.get(), watchProgressRepositoryProvider.get(), playerSettingsDataStoreProvider.get());
  }

  public static AioPlayViewModel_Factory create(Provider<AioPlayApiClient> apiProvider,
      Provider<AioPlaySessionStore> sessionStoreProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider) {
    return new AioPlayViewModel_Factory(apiProvider, sessionStoreProvider, watchProgressRepositoryProvider, playerSettingsDataStoreProvider);
  }

  /**
   * Static so callers that already hold the four dependencies can build the view model without
   * going through providers.
   */
  public static AioPlayViewModel newInstance(AioPlayApiClient api,
      AioPlaySessionStore sessionStore, WatchProgressRepository watchProgressRepository,
      PlayerSettingsDataStore playerSettingsDataStore) {
    return new AioPlayViewModel(api, sessionStore, watchProgressRepository, playerSettingsDataStore);
  }
}
