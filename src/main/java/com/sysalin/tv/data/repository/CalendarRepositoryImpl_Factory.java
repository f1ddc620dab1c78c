/*
 * Assembles CalendarRepositoryImpl from six collaborators: repositories for watch progress,
 * library, metadata and addons, a TrackingProgressProviderRegistry and a ProfileManager. create
 * wraps one provider per collaborator, get resolves all six at call time, and newInstance passes
 * them positionally to the CalendarRepositoryImpl constructor. The factory holds only providers
 * and stores no repository, so each get call constructs a new one. Four of the six dependencies
 * are typed as domain repository interfaces, so which implementation arrives depends entirely on
 * the providers given to create.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry;
import com.sysalin.tv.domain.repository.AddonRepository;
import com.sysalin.tv.domain.repository.LibraryRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CalendarRepositoryImpl_Factory implements Factory<CalendarRepositoryImpl> {
  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  /**
   * Supplies the TrackingProgressProviderRegistry, which is handed to the constructor as its third
   * argument.
   */
  private final Provider<TrackingProgressProviderRegistry> trackingProgressProvidersProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private CalendarRepositoryImpl_Factory(
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<TrackingProgressProviderRegistry> trackingProgressProvidersProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.trackingProgressProvidersProvider = trackingProgressProvidersProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public CalendarRepositoryImpl get() {
    // The six providers are queried left to right in constructor order, watch progress first and
    // profile manager last. If any lookup throws, the remaining providers are not asked and no
    // calendar repository is built.
    return newInstance(watchProgressRepositoryProvider.get(), libraryRepositoryProvider.get(), trackingProgressProvidersProvider.get(), metaRepositoryProvider.get(), addonRepositoryProvider.get(), profileManagerProvider.get());
  }

  public static CalendarRepositoryImpl_Factory create(
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<TrackingProgressProviderRegistry> trackingProgressProvidersProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new CalendarRepositoryImpl_Factory(watchProgressRepositoryProvider, libraryRepositoryProvider, trackingProgressProvidersProvider, metaRepositoryProvider, addonRepositoryProvider, profileManagerProvider);
  }

  /**
   * Callers that already hold the six dependencies can build a repository directly through this
   * method, skipping the providers.
   */
  public static CalendarRepositoryImpl newInstance(
      WatchProgressRepository watchProgressRepository, LibraryRepository libraryRepository,
      TrackingProgressProviderRegistry trackingProgressProviders, MetaRepository metaRepository,
      AddonRepository addonRepository, ProfileManager profileManager) {
    return new CalendarRepositoryImpl(watchProgressRepository, libraryRepository, trackingProgressProviders, metaRepository, addonRepository, profileManager);
  }
}
