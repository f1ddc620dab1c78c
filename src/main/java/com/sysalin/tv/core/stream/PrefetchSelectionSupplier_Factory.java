/*
 * Assembles PrefetchSelectionSupplier objects for Dagger from six collaborators: player settings,
 * the addon repository, a binge-group cache, debrid settings, a direct debrid resolver and stream
 * badge presentation. create() stores one provider per collaborator. get() resolves all six in a
 * fixed order and passes them through newInstance, the sole place that calls the supplier's
 * constructor. No state is kept beyond the providers, so the factory itself can be reused across
 * requests.
 */
package com.sysalin.tv.core.stream;

import com.sysalin.tv.core.debrid.DirectDebridResolver;
import com.sysalin.tv.core.streams.StreamBadgePresentation;
import com.sysalin.tv.data.local.BingeGroupCacheDataStore;
import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrefetchSelectionSupplier_Factory implements Factory<PrefetchSelectionSupplier> {
  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider;

  private final Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider;

  private final Provider<DirectDebridResolver> directDebridResolverProvider;

  private final Provider<StreamBadgePresentation> streamBadgePresentationProvider;

  /**
   * This constructor is private, so the only way to obtain a factory is create(), which forwards
   * the six providers unchanged and in the same order.
   */
  private PrefetchSelectionSupplier_Factory(
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<DirectDebridResolver> directDebridResolverProvider,
      Provider<StreamBadgePresentation> streamBadgePresentationProvider) {
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.bingeGroupCacheDataStoreProvider = bingeGroupCacheDataStoreProvider;
    this.debridSettingsDataStoreProvider = debridSettingsDataStoreProvider;
    this.directDebridResolverProvider = directDebridResolverProvider;
    this.streamBadgePresentationProvider = streamBadgePresentationProvider;
  }

  @Override
  public PrefetchSelectionSupplier get() {
    // The six get() calls run in argument order each time, so a provider that throws stops the
    // build before later providers are asked. The returned supplier is always new, but its
    // collaborators are shared only as far as their own bindings are scoped.
    return newInstance(playerSettingsDataStoreProvider.get(), addonRepositoryProvider.get(), bingeGroupCacheDataStoreProvider.get(), debridSettingsDataStoreProvider.get(), directDebridResolverProvider.get(), streamBadgePresentationProvider.get());
  }

  public static PrefetchSelectionSupplier_Factory create(
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<DirectDebridResolver> directDebridResolverProvider,
      Provider<StreamBadgePresentation> streamBadgePresentationProvider) {
    return new PrefetchSelectionSupplier_Factory(playerSettingsDataStoreProvider, addonRepositoryProvider, bingeGroupCacheDataStoreProvider, debridSettingsDataStoreProvider, directDebridResolverProvider, streamBadgePresentationProvider);
  }

  /**
   * This method lets callers build a supplier directly from existing instances, bypassing the
   * providers. Its parameter order must stay aligned with the call in get().
   */
  public static PrefetchSelectionSupplier newInstance(
      PlayerSettingsDataStore playerSettingsDataStore, AddonRepository addonRepository,
      BingeGroupCacheDataStore bingeGroupCacheDataStore,
      DebridSettingsDataStore debridSettingsDataStore,
      DirectDebridResolver directDebridResolver,
      StreamBadgePresentation streamBadgePresentation) {
    return new PrefetchSelectionSupplier(playerSettingsDataStore, addonRepository, bingeGroupCacheDataStore, debridSettingsDataStore, directDebridResolver, streamBadgePresentation);
  }
}
