/*
 * Builds CatalogRepositoryImpl objects from an Android Context, an AddonApi and an
 * AddonHealthStore. get pulls a fresh value from each provider and passes them, Context first, to
 * newInstance, which calls the constructor. No instance is kept, so every get yields a new
 * repository.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.core.health.AddonHealthStore;
import com.sysalin.tv.data.remote.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CatalogRepositoryImpl_Factory implements Factory<CatalogRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AddonApi> apiProvider;

  private final Provider<AddonHealthStore> healthStoreProvider;

  private CatalogRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AddonApi> apiProvider, Provider<AddonHealthStore> healthStoreProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.healthStoreProvider = healthStoreProvider;
  }

  @Override
  public CatalogRepositoryImpl get() {
    return newInstance(contextProvider.get(), apiProvider.get(), healthStoreProvider.get());
  }

  public static CatalogRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AddonApi> apiProvider, Provider<AddonHealthStore> healthStoreProvider) {
    return new CatalogRepositoryImpl_Factory(contextProvider, apiProvider, healthStoreProvider);
  }

  /**
   * Context comes first here, unlike the factories that take it last, so argument order must
   * follow this constructor's parameters exactly.
   */
  public static CatalogRepositoryImpl newInstance(Context context, AddonApi api,
      AddonHealthStore healthStore) {
    return new CatalogRepositoryImpl(context, api, healthStore);
  }
}
