/*
 * Builds MetaRepositoryImpl instances for Dagger from four providers: a Context, an AddonApi, an
 * AddonRepository and an AddonHealthStore. A caller first obtains the factory through create,
 * which stores the providers. It then calls get each time it needs an object, and get pulls one
 * value from every provider and hands them to newInstance, which runs the constructor.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.core.health.AddonHealthStore;
import com.sysalin.tv.data.remote.api.AddonApi;
import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MetaRepositoryImpl_Factory implements Factory<MetaRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AddonApi> apiProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<AddonHealthStore> healthStoreProvider;

  private MetaRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AddonApi> apiProvider, Provider<AddonRepository> addonRepositoryProvider,
      Provider<AddonHealthStore> healthStoreProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.healthStoreProvider = healthStoreProvider;
  }

  @Override
  public MetaRepositoryImpl get() {
    // Providers are read here rather than in create, so each dependency is resolved only when an
    // instance is requested. Every call yields a new MetaRepositoryImpl because this factory keeps
    // no instance of its own.
    return newInstance(contextProvider.get(), apiProvider.get(), addonRepositoryProvider.get(), healthStoreProvider.get());
  }

  public static MetaRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AddonApi> apiProvider, Provider<AddonRepository> addonRepositoryProvider,
      Provider<AddonHealthStore> healthStoreProvider) {
    return new MetaRepositoryImpl_Factory(contextProvider, apiProvider, addonRepositoryProvider, healthStoreProvider);
  }

  public static MetaRepositoryImpl newInstance(Context context, AddonApi api,
      AddonRepository addonRepository, AddonHealthStore healthStore) {
    return new MetaRepositoryImpl(context, api, addonRepository, healthStore);
  }
}
