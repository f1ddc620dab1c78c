/*
 * Builds SubtitleRepositoryImpl objects for Dagger from providers of a Context, an AddonApi, an
 * AddonRepositoryImpl and an AddonHealthStore. create stores the providers, and get reads each one
 * before calling newInstance, which runs the constructor.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.core.health.AddonHealthStore;
import com.sysalin.tv.data.remote.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubtitleRepositoryImpl_Factory implements Factory<SubtitleRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AddonApi> apiProvider;

  /**
   * This provider is typed to the concrete AddonRepositoryImpl, not to the AddonRepository
   * interface that other factories here ask for. The object graph must therefore be able to supply
   * that concrete class directly.
   */
  private final Provider<AddonRepositoryImpl> addonRepositoryProvider;

  private final Provider<AddonHealthStore> healthStoreProvider;

  private SubtitleRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AddonApi> apiProvider, Provider<AddonRepositoryImpl> addonRepositoryProvider,
      Provider<AddonHealthStore> healthStoreProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.healthStoreProvider = healthStoreProvider;
  }

  @Override
  public SubtitleRepositoryImpl get() {
    // A new SubtitleRepositoryImpl is built on every call, and nothing is cached here.
    return newInstance(contextProvider.get(), apiProvider.get(), addonRepositoryProvider.get(), healthStoreProvider.get());
  }

  public static SubtitleRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AddonApi> apiProvider, Provider<AddonRepositoryImpl> addonRepositoryProvider,
      Provider<AddonHealthStore> healthStoreProvider) {
    return new SubtitleRepositoryImpl_Factory(contextProvider, apiProvider, addonRepositoryProvider, healthStoreProvider);
  }

  public static SubtitleRepositoryImpl newInstance(Context context, AddonApi api,
      AddonRepositoryImpl addonRepository, AddonHealthStore healthStore) {
    return new SubtitleRepositoryImpl(context, api, addonRepository, healthStore);
  }
}
