/*
 * Builds ExternalPlaybackTracker objects for Dagger from nine providers: app context, watch
 * progress, scrobble coordination, metadata, player settings, skip-intro data, and three cloud
 * library stores. create captures the providers once, and every get call resolves each of them
 * again before handing the values to newInstance. newInstance is the only place that calls the
 * tracker constructor, so code that already holds the nine dependencies can call it directly. The
 * argument order must stay the same in all four places.
 */
package com.sysalin.tv.core.player;

import android.content.Context;

import com.sysalin.tv.core.cloud.CloudLibraryPlaybackProgressStore;
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackSessionStore;
import com.sysalin.tv.core.cloud.CloudLibraryRepository;
import com.sysalin.tv.core.tracking.TrackingScrobbleCoordinator;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.repository.SkipIntroRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalPlaybackTracker_Factory implements Factory<ExternalPlaybackTracker> {
  private final Provider<Context> appContextProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<SkipIntroRepository> skipIntroRepositoryProvider;

  private final Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider;

  private final Provider<CloudLibraryPlaybackProgressStore> cloudPlaybackProgressStoreProvider;

  private final Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider;

  /**
   * The constructor is private, so a factory can only be obtained through create, which forwards
   * the nine providers in the same order.
   */
  private ExternalPlaybackTracker_Factory(Provider<Context> appContextProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<SkipIntroRepository> skipIntroRepositoryProvider,
      Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider,
      Provider<CloudLibraryPlaybackProgressStore> cloudPlaybackProgressStoreProvider,
      Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.trackingScrobbleCoordinatorProvider = trackingScrobbleCoordinatorProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.skipIntroRepositoryProvider = skipIntroRepositoryProvider;
    this.cloudLibraryRepositoryProvider = cloudLibraryRepositoryProvider;
    this.cloudPlaybackProgressStoreProvider = cloudPlaybackProgressStoreProvider;
    this.cloudPlaybackSessionStoreProvider = cloudPlaybackSessionStoreProvider;
  }

  @Override
  public ExternalPlaybackTracker get() {
    // All nine get calls run on every invocation, left to right, before the tracker exists. A
    // provider that throws stops construction after the earlier providers have already been
    // called. Singleton behaviour, if any, comes from the providers, not from this factory.
    return newInstance(appContextProvider.get(), watchProgressRepositoryProvider.get(), trackingScrobbleCoordinatorProvider.get(), metaRepositoryProvider.get(), playerSettingsDataStoreProvider.get(), skipIntroRepositoryProvider.get(), cloudLibraryRepositoryProvider.get(), cloudPlaybackProgressStoreProvider.get(), cloudPlaybackSessionStoreProvider.get());
  }

  public static ExternalPlaybackTracker_Factory create(Provider<Context> appContextProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<SkipIntroRepository> skipIntroRepositoryProvider,
      Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider,
      Provider<CloudLibraryPlaybackProgressStore> cloudPlaybackProgressStoreProvider,
      Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider) {
    // A plain pass-through. It holds no state of its own and does no validation, so null providers
    // are only noticed later, when get dereferences them.
    return new ExternalPlaybackTracker_Factory(appContextProvider, watchProgressRepositoryProvider, trackingScrobbleCoordinatorProvider, metaRepositoryProvider, playerSettingsDataStoreProvider, skipIntroRepositoryProvider, cloudLibraryRepositoryProvider, cloudPlaybackProgressStoreProvider, cloudPlaybackSessionStoreProvider);
  }

  public static ExternalPlaybackTracker newInstance(Context appContext,
      WatchProgressRepository watchProgressRepository,
      TrackingScrobbleCoordinator trackingScrobbleCoordinator, MetaRepository metaRepository,
      PlayerSettingsDataStore playerSettingsDataStore, SkipIntroRepository skipIntroRepository,
      CloudLibraryRepository cloudLibraryRepository,
      CloudLibraryPlaybackProgressStore cloudPlaybackProgressStore,
      CloudLibraryPlaybackSessionStore cloudPlaybackSessionStore) {
    // Swapping two parameters of the same type here would still compile, so reordering must be
    // checked against the constructor by hand.
    return new ExternalPlaybackTracker(appContext, watchProgressRepository, trackingScrobbleCoordinator, metaRepository, playerSettingsDataStore, skipIntroRepository, cloudLibraryRepository, cloudPlaybackProgressStore, cloudPlaybackSessionStore);
  }
}
