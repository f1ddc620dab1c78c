/*
 * Assembles CloudLibraryRepository instances from four injected dependencies: a Context, the
 * debrid settings store, and the Torbox and Premiumize cloud library API wrappers. The factory
 * holds one provider per dependency, set once through create(). get() resolves all four and passes
 * them positionally to newInstance, which calls the repository constructor. Each get() call
 * therefore produces a new repository and queries every provider again.
 */
package com.sysalin.tv.core.cloud;

import android.content.Context;

import com.sysalin.tv.data.local.DebridSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloudLibraryRepository_Factory implements Factory<CloudLibraryRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  private final Provider<TorboxCloudLibraryProviderApi> torboxApiProvider;

  private final Provider<PremiumizeCloudLibraryProviderApi> premiumizeApiProvider;

  private CloudLibraryRepository_Factory(Provider<Context> contextProvider,
      Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<TorboxCloudLibraryProviderApi> torboxApiProvider,
      Provider<PremiumizeCloudLibraryProviderApi> premiumizeApiProvider) {
    this.contextProvider = contextProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.torboxApiProvider = torboxApiProvider;
    this.premiumizeApiProvider = premiumizeApiProvider;
  }

  @Override
  public CloudLibraryRepository get() {
    // Java evaluates these arguments left to right, so the providers are asked in constructor
    // order: context, settings, Torbox, then Premiumize. The order must match newInstance's
    // parameter list.
    return newInstance(contextProvider.get(), dataStoreProvider.get(), torboxApiProvider.get(), premiumizeApiProvider.get());
  }

  public static CloudLibraryRepository_Factory create(Provider<Context> contextProvider,
      Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<TorboxCloudLibraryProviderApi> torboxApiProvider,
      Provider<PremiumizeCloudLibraryProviderApi> premiumizeApiProvider) {
    return new CloudLibraryRepository_Factory(contextProvider, dataStoreProvider, torboxApiProvider, premiumizeApiProvider);
  }

  public static CloudLibraryRepository newInstance(Context context,
      DebridSettingsDataStore dataStore, TorboxCloudLibraryProviderApi torboxApi,
      PremiumizeCloudLibraryProviderApi premiumizeApi) {
    return new CloudLibraryRepository(context, dataStore, torboxApi, premiumizeApi);
  }
}
