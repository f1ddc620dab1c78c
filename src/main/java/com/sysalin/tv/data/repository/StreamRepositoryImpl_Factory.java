/*
 * Builds StreamRepositoryImpl objects for Dagger from twelve providers. They cover the Context,
 * the addon API, an OkHttp client, a Moshi instance, the addon repository, the plugin and profile
 * managers, debrid settings storage, a TMDB service, debrid stream presentation, local debrid
 * availability lookup and addon health storage. create stores the providers through a private
 * constructor, get reads all of them, and newInstance calls the StreamRepositoryImpl constructor
 * with the same twelve arguments in the same order. The factory holds no instance of its own, so
 * each get call produces a new repository.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.core.debrid.DebridStreamPresentation;
import com.sysalin.tv.core.debrid.LocalDebridAvailabilityService;
import com.sysalin.tv.core.health.AddonHealthStore;
import com.sysalin.tv.core.plugin.PluginManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.remote.api.AddonApi;
import com.sysalin.tv.domain.repository.AddonRepository;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class StreamRepositoryImpl_Factory implements Factory<StreamRepositoryImpl> {
  /**
   * Each field keeps the provider passed to create unchanged, and none is read until get runs, so
   * constructing the factory builds no dependency.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AddonApi> apiProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<DebridStreamPresentation> debridStreamPresentationProvider;

  private final Provider<LocalDebridAvailabilityService> localDebridAvailabilityServiceProvider;

  private final Provider<AddonHealthStore> healthStoreProvider;

  /**
   * The parameter lists here, in create, in get and in newInstance must stay in one order. Adding
   * a dependency to StreamRepositoryImpl means extending all four at the same position.
   */
  private StreamRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AddonApi> apiProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider, Provider<AddonRepository> addonRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider, Provider<ProfileManager> profileManagerProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<DebridStreamPresentation> debridStreamPresentationProvider,
      Provider<LocalDebridAvailabilityService> localDebridAvailabilityServiceProvider,
      Provider<AddonHealthStore> healthStoreProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.pluginManagerProvider = pluginManagerProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.debridSettingsDataStoreProvider = debridSettingsDataStoreProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.debridStreamPresentationProvider = debridStreamPresentationProvider;
    this.localDebridAvailabilityServiceProvider = localDebridAvailabilityServiceProvider;
    this.healthStoreProvider = healthStoreProvider;
  }

  @Override
  public StreamRepositoryImpl get() {
    // Every provider is queried on every call, in declaration order. If any provider throws, the
    // exception leaves before the constructor runs and no repository is returned.
    return newInstance(contextProvider.get(), apiProvider.get(), okHttpClientProvider.get(), moshiProvider.get(), addonRepositoryProvider.get(), pluginManagerProvider.get(), profileManagerProvider.get(), debridSettingsDataStoreProvider.get(), tmdbServiceProvider.get(), debridStreamPresentationProvider.get(), localDebridAvailabilityServiceProvider.get(), healthStoreProvider.get());
  }

  public static StreamRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AddonApi> apiProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider, Provider<AddonRepository> addonRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<DebridStreamPresentation> debridStreamPresentationProvider,
      Provider<LocalDebridAvailabilityService> localDebridAvailabilityServiceProvider,
      Provider<AddonHealthStore> healthStoreProvider) {
    return new StreamRepositoryImpl_Factory(contextProvider, apiProvider, okHttpClientProvider, moshiProvider, addonRepositoryProvider, pluginManagerProvider, profileManagerProvider, debridSettingsDataStoreProvider, tmdbServiceProvider, debridStreamPresentationProvider, localDebridAvailabilityServiceProvider, healthStoreProvider);
  }

  /**
   * Builds the repository directly from already-resolved values. All twelve parameter types
   * differ, so an argument placed in the wrong position is rejected at compile time instead of
   * being passed silently.
   */
  public static StreamRepositoryImpl newInstance(Context context, AddonApi api,
      OkHttpClient okHttpClient, Moshi moshi, AddonRepository addonRepository,
      PluginManager pluginManager, ProfileManager profileManager,
      DebridSettingsDataStore debridSettingsDataStore, TmdbService tmdbService,
      DebridStreamPresentation debridStreamPresentation,
      LocalDebridAvailabilityService localDebridAvailabilityService,
      AddonHealthStore healthStore) {
    return new StreamRepositoryImpl(context, api, okHttpClient, moshi, addonRepository, pluginManager, profileManager, debridSettingsDataStore, tmdbService, debridStreamPresentation, localDebridAvailabilityService, healthStore);
  }
}
