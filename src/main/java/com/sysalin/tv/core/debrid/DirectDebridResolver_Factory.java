/*
 * Wires up DirectDebridResolver from six dependencies: the debrid settings store, the Torbox,
 * Real-Debrid and Premiumize direct resolvers, the local debrid service and the addon health
 * store. create() records one provider per dependency in the fields. get() asks all six providers
 * and passes the results to newInstance, which calls the resolver constructor positionally, so
 * each get() builds a new resolver. Nothing is cached here, so whether any of these objects is
 * shared is decided by the providers passed in.
 */
package com.sysalin.tv.core.debrid;

import com.sysalin.tv.core.health.AddonHealthStore;
import com.sysalin.tv.data.local.DebridSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DirectDebridResolver_Factory implements Factory<DirectDebridResolver> {
  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  private final Provider<TorboxDirectDebridResolver> torboxResolverProvider;

  private final Provider<RealDebridDirectDebridResolver> realDebridResolverProvider;

  private final Provider<PremiumizeDirectDebridResolver> premiumizeResolverProvider;

  private final Provider<LocalDebridService> localDebridServiceProvider;

  private final Provider<AddonHealthStore> healthStoreProvider;

  /**
   * Private, so factories are made only through create(), which takes the providers in the same
   * order as these fields.
   */
  private DirectDebridResolver_Factory(Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<TorboxDirectDebridResolver> torboxResolverProvider,
      Provider<RealDebridDirectDebridResolver> realDebridResolverProvider,
      Provider<PremiumizeDirectDebridResolver> premiumizeResolverProvider,
      Provider<LocalDebridService> localDebridServiceProvider,
      Provider<AddonHealthStore> healthStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.torboxResolverProvider = torboxResolverProvider;
    this.realDebridResolverProvider = realDebridResolverProvider;
    this.premiumizeResolverProvider = premiumizeResolverProvider;
    this.localDebridServiceProvider = localDebridServiceProvider;
    this.healthStoreProvider = healthStoreProvider;
  }

  @Override
  public DirectDebridResolver get() {
    // All six arguments are evaluated left to right, so the settings store is requested first and
    // the health store last. A provider that throws stops construction before the resolver exists.
    return newInstance(dataStoreProvider.get(), torboxResolverProvider.get(), realDebridResolverProvider.get(), premiumizeResolverProvider.get(), localDebridServiceProvider.get(), healthStoreProvider.get());
  }

  public static DirectDebridResolver_Factory create(
      Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<TorboxDirectDebridResolver> torboxResolverProvider,
      Provider<RealDebridDirectDebridResolver> realDebridResolverProvider,
      Provider<PremiumizeDirectDebridResolver> premiumizeResolverProvider,
      Provider<LocalDebridService> localDebridServiceProvider,
      Provider<AddonHealthStore> healthStoreProvider) {
    return new DirectDebridResolver_Factory(dataStoreProvider, torboxResolverProvider, realDebridResolverProvider, premiumizeResolverProvider, localDebridServiceProvider, healthStoreProvider);
  }

  public static DirectDebridResolver newInstance(DebridSettingsDataStore dataStore,
      TorboxDirectDebridResolver torboxResolver, RealDebridDirectDebridResolver realDebridResolver,
      PremiumizeDirectDebridResolver premiumizeResolver, LocalDebridService localDebridService,
      AddonHealthStore healthStore) {
    return new DirectDebridResolver(dataStore, torboxResolver, realDebridResolver, premiumizeResolver, localDebridService, healthStore);
  }
}
