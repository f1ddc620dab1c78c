/*
 * Builds SkipIntroRepository objects for Dagger from three providers: player settings storage,
 * stored skip-provider credentials and an OkHttp client. create keeps the providers, and get reads
 * each one in constructor order and passes the results to newInstance, which runs the
 * SkipIntroRepository constructor.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.local.SkipProviderCredentialsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class SkipIntroRepository_Factory implements Factory<SkipIntroRepository> {
  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<SkipProviderCredentialsStore> credentialsStoreProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private SkipIntroRepository_Factory(
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<SkipProviderCredentialsStore> credentialsStoreProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.credentialsStoreProvider = credentialsStoreProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SkipIntroRepository get() {
    // The three values are fetched in the same positional order as the newInstance parameters.
    // Because their types all differ, a mismatch between the two lists would not compile.
    return newInstance(playerSettingsDataStoreProvider.get(), credentialsStoreProvider.get(), httpClientProvider.get());
  }

  public static SkipIntroRepository_Factory create(
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<SkipProviderCredentialsStore> credentialsStoreProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new SkipIntroRepository_Factory(playerSettingsDataStoreProvider, credentialsStoreProvider, httpClientProvider);
  }

  /**
   * Callers that hold ready dependencies can build a repository here without any provider.
   */
  public static SkipIntroRepository newInstance(PlayerSettingsDataStore playerSettingsDataStore,
      SkipProviderCredentialsStore credentialsStore, OkHttpClient httpClient) {
    return new SkipIntroRepository(playerSettingsDataStore, credentialsStore, httpClient);
  }
}
