/*
 * Creates LocalDebridAvailabilityService objects that combine the debrid settings store with a
 * LocalDebridService. create() keeps a provider for each. get() requests the settings store, then
 * the service, and hands both to newInstance, whose constructor call produces a new availability
 * service per call.
 */
package com.sysalin.tv.core.debrid;

import com.sysalin.tv.data.local.DebridSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalDebridAvailabilityService_Factory implements Factory<LocalDebridAvailabilityService> {
  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  /**
   * The LocalDebridService comes from this provider, which LocalDebridService_Factory can back
   * using its Torbox and Premiumize API dependencies.
   */
  private final Provider<LocalDebridService> localDebridServiceProvider;

  private LocalDebridAvailabilityService_Factory(
      Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<LocalDebridService> localDebridServiceProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.localDebridServiceProvider = localDebridServiceProvider;
  }

  @Override
  public LocalDebridAvailabilityService get() {
    return newInstance(dataStoreProvider.get(), localDebridServiceProvider.get());
  }

  public static LocalDebridAvailabilityService_Factory create(
      Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<LocalDebridService> localDebridServiceProvider) {
    return new LocalDebridAvailabilityService_Factory(dataStoreProvider, localDebridServiceProvider);
  }

  public static LocalDebridAvailabilityService newInstance(DebridSettingsDataStore dataStore,
      LocalDebridService localDebridService) {
    return new LocalDebridAvailabilityService(dataStore, localDebridService);
  }
}
