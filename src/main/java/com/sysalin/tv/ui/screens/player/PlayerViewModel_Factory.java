/*
 * Builds PlayerViewModel instances for Dagger by holding one Provider per constructor dependency
 * and resolving the providers only when an instance is requested. The constructor is private, so
 * callers must go through create, which stores all 54 providers in final fields without calling
 * any of them. Each later call to get pulls a value from every provider in a fixed order and
 * passes them to newInstance, which calls the PlayerViewModel constructor. The providers are the
 * only state, so whether two view models share a dependency depends on how each provider's binding
 * is scoped. newInstance can also be called directly with ready-made objects, skipping the
 * providers.
 */
package com.sysalin.tv.ui.screens.player;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.sysalin.tv.core.cloud.CloudLibraryPlaybackProgressStore;
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackSessionStore;
import com.sysalin.tv.core.cloud.CloudLibraryRepository;
import com.sysalin.tv.core.debrid.DirectDebridResolver;
import com.sysalin.tv.core.debrid.DirectDebridStreamPreparer;
import com.sysalin.tv.core.player.ExternalPlaybackTracker;
import com.sysalin.tv.core.player.ScreensaverController;
import com.sysalin.tv.core.player.SubtitleFileCache;
import com.sysalin.tv.core.player.TrailerPlayerPool;
import com.sysalin.tv.core.plugin.PluginManager;
import com.sysalin.tv.core.recommendations.TvRecommendationManager;
import com.sysalin.tv.core.stream.PrefetchSelectionSupplier;
import com.sysalin.tv.core.streams.StreamBadgePresentation;
import com.sysalin.tv.core.tmdb.TmdbMetadataService;
import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.core.torrent.TorrentService;
import com.sysalin.tv.core.torrent.TorrentSettings;
import com.sysalin.tv.core.tracking.TrackingScrobbleCoordinator;
import com.sysalin.tv.data.local.AudioDelayRouteDataStore;
import com.sysalin.tv.data.local.BingeGroupCacheDataStore;
import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.local.DeviceLocalPlayerPreferences;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.local.ObrelioCredentialsStore;
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore;
import com.sysalin.tv.data.local.StreamLinkCacheDataStore;
import com.sysalin.tv.data.local.ThemeDataStore;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.local.TrackPreferenceDataStore;
import com.sysalin.tv.data.local.TrailerSettingsDataStore;
import com.sysalin.tv.data.local.TraktAuthDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.local.WatchedItemsPreferences;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.data.repository.MDBListRepository;
import com.sysalin.tv.data.repository.MDBListWatchlistDataSource;
import com.sysalin.tv.data.repository.ParentalGuideRepository;
import com.sysalin.tv.data.repository.PlaybackIssueReportRepository;
import com.sysalin.tv.data.repository.SkipIntroRepository;
import com.sysalin.tv.data.repository.TraktEpisodeMappingService;
import com.sysalin.tv.data.repository.TraktRelatedService;
import com.sysalin.tv.data.simkl.SimklSyncRepository;
import com.sysalin.tv.data.trailer.TrailerService;
import com.sysalin.tv.domain.repository.AddonRepository;
import com.sysalin.tv.domain.repository.CatalogRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.StreamRepository;
import com.sysalin.tv.domain.repository.SubtitleRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

/**
 * Implements Dagger's Factory contract, so any code holding this object can ask it for a
 * PlayerViewModel through get. The class is final and all its fields are final and set once, so
 * one factory instance can serve any number of get calls. It keeps no reference to the view models
 * it builds. Each get call produces a new PlayerViewModel rather than returning a cached one.
 */
public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  /**
   * Position 1 of 54 in every parameter list and argument list below; the Context it yields
   * becomes the first argument of newInstance. Like every field here, it is read only inside get,
   * so nothing is asked of this provider until a view model is actually built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<StreamRepository> streamRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  private final Provider<SubtitleRepository> subtitleRepositoryProvider;

  private final Provider<ParentalGuideRepository> parentalGuideRepositoryProvider;

  private final Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider;

  /**
   * Position 11 of 54. It is kept apart from the Trakt providers at positions 35 to 37; because
   * all lists share one order, moving it means moving it at the same place in the fields, both
   * constructors' parameters, the get call chain and newInstance.
   */
  private final Provider<TraktEpisodeMappingService> traktEpisodeMappingServiceProvider;

  private final Provider<SkipIntroRepository> skipIntroRepositoryProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<DeviceLocalPlayerPreferences> deviceLocalPlayerPreferencesProvider;

  private final Provider<StreamLinkCacheDataStore> streamLinkCacheDataStoreProvider;

  /**
   * Position 16 of 54. This is the settings store for stream badges; the StreamBadgePresentation
   * provider at position 43 is a separate dependency with its own provider, and the two are
   * resolved independently in get.
   */
  private final Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider;

  private final Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  private final Provider<TrackPreferenceDataStore> trackPreferenceDataStoreProvider;

  private final Provider<AudioDelayRouteDataStore> audioDelayRouteDataStoreProvider;

  /**
   * Position 23 of 54, with the TorrentSettings provider immediately after it at position 24. Both
   * are resolved in that order on each get call, so TorrentService is obtained before
   * TorrentSettings.
   */
  private final Provider<TorrentService> torrentServiceProvider;

  private final Provider<TorrentSettings> torrentSettingsProvider;

  /**
   * Position 25 of 54, followed by TmdbMetadataService at 26 and TmdbSettingsDataStore at 27.
   * These are three distinct types, each with its own provider; none of them is derived from
   * another here.
   */
  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<TmdbMetadataService> tmdbMetadataServiceProvider;

  private final Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider;

  private final Provider<MDBListRepository> mdbListRepositoryProvider;

  private final Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider;

  private final Provider<MDBListWatchlistDataSource> mdbListWatchlistDataSourceProvider;

  /**
   * Position 31 of 54. It is resolved after the three MDBList providers at positions 28 to 30 and
   * before the trailer providers at positions 32 to 34.
   */
  private final Provider<SimklSyncRepository> simklSyncRepositoryProvider;

  private final Provider<TrailerPlayerPool> trailerPlayerPoolProvider;

  private final Provider<TrailerService> trailerServiceProvider;

  private final Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider;

  /**
   * Positions 35 to 37 hold the Trakt related-service, auth-store and settings-store providers in
   * that order. They are resolved one after another near the middle of the argument chain in get.
   */
  private final Provider<TraktRelatedService> traktRelatedServiceProvider;

  private final Provider<TraktAuthDataStore> traktAuthDataStoreProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  /**
   * Position 38 of 54, with the DirectDebridStreamPreparer provider at 39. The
   * DebridSettingsDataStore provider sits much later, at 44, so the settings store is obtained
   * after the resolver and the preparer.
   */
  private final Provider<DirectDebridResolver> directDebridResolverProvider;

  private final Provider<DirectDebridStreamPreparer> directDebridStreamPreparerProvider;

  /**
   * Position 40 of 54; the two cloud-library store providers follow at 41 and 42, so all three
   * cloud dependencies are resolved together in get.
   */
  private final Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider;

  /**
   * Position 41 of 54. The field name leaves out the Library part of its type name,
   * CloudLibraryPlaybackProgressStore. It still has to match, by position, the
   * cloudPlaybackProgressStore parameter of newInstance, so a rename has to be made everywhere the
   * name appears.
   */
  private final Provider<CloudLibraryPlaybackProgressStore> cloudPlaybackProgressStoreProvider;

  /**
   * Position 42 of 54. As with the progress-store field above, the name shortens the type name,
   * and the value is passed to newInstance as cloudPlaybackSessionStore.
   */
  private final Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider;

  private final Provider<StreamBadgePresentation> streamBadgePresentationProvider;

  private final Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider;

  private final Provider<PlaybackIssueReportRepository> playbackIssueReportRepositoryProvider;

  private final Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider;

  private final Provider<SubtitleFileCache> subtitleFileCacheProvider;

  private final Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider;

  private final Provider<ScreensaverController> screensaverControllerProvider;

  private final Provider<TvRecommendationManager> tvRecommendationManagerProvider;

  private final Provider<ThemeDataStore> themeDataStoreProvider;

  private final Provider<ObrelioCredentialsStore> obrelioCredentialsStoreProvider;

  /**
   * Position 53 of 54. If the binding behind this provider returns one shared OkHttpClient, every
   * view model built here uses the same client together with its connection pool and dispatcher.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Position 54 of 54, the last argument. get asks this provider again on every call, so each view
   * model gets whatever handle the provider returns at that moment; the factory never stores a
   * handle itself.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only from create. It stores each provider as given, without calling
   * it and without checking for null. A null provider therefore causes no error here; it shows up
   * as a NullPointerException later, when get calls get() on that field. The parameters map one to
   * one, in the same order, onto the 54 fields.
   */
  private PlayerViewModel_Factory(Provider<Context> contextProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<SubtitleRepository> subtitleRepositoryProvider,
      Provider<ParentalGuideRepository> parentalGuideRepositoryProvider,
      Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider,
      Provider<TraktEpisodeMappingService> traktEpisodeMappingServiceProvider,
      Provider<SkipIntroRepository> skipIntroRepositoryProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<DeviceLocalPlayerPreferences> deviceLocalPlayerPreferencesProvider,
      Provider<StreamLinkCacheDataStore> streamLinkCacheDataStoreProvider,
      Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider,
      Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<TrackPreferenceDataStore> trackPreferenceDataStoreProvider,
      Provider<AudioDelayRouteDataStore> audioDelayRouteDataStoreProvider,
      Provider<TorrentService> torrentServiceProvider,
      Provider<TorrentSettings> torrentSettingsProvider, Provider<TmdbService> tmdbServiceProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<MDBListRepository> mdbListRepositoryProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<MDBListWatchlistDataSource> mdbListWatchlistDataSourceProvider,
      Provider<SimklSyncRepository> simklSyncRepositoryProvider,
      Provider<TrailerPlayerPool> trailerPlayerPoolProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<TraktRelatedService> traktRelatedServiceProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<DirectDebridResolver> directDebridResolverProvider,
      Provider<DirectDebridStreamPreparer> directDebridStreamPreparerProvider,
      Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider,
      Provider<CloudLibraryPlaybackProgressStore> cloudPlaybackProgressStoreProvider,
      Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider,
      Provider<StreamBadgePresentation> streamBadgePresentationProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<PlaybackIssueReportRepository> playbackIssueReportRepositoryProvider,
      Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider,
      Provider<SubtitleFileCache> subtitleFileCacheProvider,
      Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider,
      Provider<ScreensaverController> screensaverControllerProvider,
      Provider<TvRecommendationManager> tvRecommendationManagerProvider,
      Provider<ThemeDataStore> themeDataStoreProvider,
      Provider<ObrelioCredentialsStore> obrelioCredentialsStoreProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Plain assignments with no side effects. To add a dependency, add a field, a parameter here
    // and in create, an assignment here, a get() call in get and a parameter in newInstance, all
    // at the same position; skipping any one of these leaves the lists out of step.
    this.contextProvider = contextProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.pluginManagerProvider = pluginManagerProvider;
    this.subtitleRepositoryProvider = subtitleRepositoryProvider;
    this.parentalGuideRepositoryProvider = parentalGuideRepositoryProvider;
    this.trackingScrobbleCoordinatorProvider = trackingScrobbleCoordinatorProvider;
    this.traktEpisodeMappingServiceProvider = traktEpisodeMappingServiceProvider;
    this.skipIntroRepositoryProvider = skipIntroRepositoryProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.deviceLocalPlayerPreferencesProvider = deviceLocalPlayerPreferencesProvider;
    this.streamLinkCacheDataStoreProvider = streamLinkCacheDataStoreProvider;
    this.streamBadgeSettingsDataStoreProvider = streamBadgeSettingsDataStoreProvider;
    this.bingeGroupCacheDataStoreProvider = bingeGroupCacheDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.watchedItemsPreferencesProvider = watchedItemsPreferencesProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.trackPreferenceDataStoreProvider = trackPreferenceDataStoreProvider;
    this.audioDelayRouteDataStoreProvider = audioDelayRouteDataStoreProvider;
    this.torrentServiceProvider = torrentServiceProvider;
    this.torrentSettingsProvider = torrentSettingsProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.tmdbMetadataServiceProvider = tmdbMetadataServiceProvider;
    this.tmdbSettingsDataStoreProvider = tmdbSettingsDataStoreProvider;
    this.mdbListRepositoryProvider = mdbListRepositoryProvider;
    this.mdbListSettingsDataStoreProvider = mdbListSettingsDataStoreProvider;
    this.mdbListWatchlistDataSourceProvider = mdbListWatchlistDataSourceProvider;
    this.simklSyncRepositoryProvider = simklSyncRepositoryProvider;
    this.trailerPlayerPoolProvider = trailerPlayerPoolProvider;
    this.trailerServiceProvider = trailerServiceProvider;
    this.trailerSettingsDataStoreProvider = trailerSettingsDataStoreProvider;
    this.traktRelatedServiceProvider = traktRelatedServiceProvider;
    this.traktAuthDataStoreProvider = traktAuthDataStoreProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.directDebridResolverProvider = directDebridResolverProvider;
    this.directDebridStreamPreparerProvider = directDebridStreamPreparerProvider;
    this.cloudLibraryRepositoryProvider = cloudLibraryRepositoryProvider;
    this.cloudPlaybackProgressStoreProvider = cloudPlaybackProgressStoreProvider;
    this.cloudPlaybackSessionStoreProvider = cloudPlaybackSessionStoreProvider;
    this.streamBadgePresentationProvider = streamBadgePresentationProvider;
    this.debridSettingsDataStoreProvider = debridSettingsDataStoreProvider;
    this.playbackIssueReportRepositoryProvider = playbackIssueReportRepositoryProvider;
    this.externalPlaybackTrackerProvider = externalPlaybackTrackerProvider;
    this.subtitleFileCacheProvider = subtitleFileCacheProvider;
    this.prefetchSelectionSupplierProvider = prefetchSelectionSupplierProvider;
    this.screensaverControllerProvider = screensaverControllerProvider;
    this.tvRecommendationManagerProvider = tvRecommendationManagerProvider;
    this.themeDataStoreProvider = themeDataStoreProvider;
    this.obrelioCredentialsStoreProvider = obrelioCredentialsStoreProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Resolves every provider once and builds a new view model from the results. A later call
   * repeats all 54 lookups and never reuses anything from an earlier call.
   */
  @Override
  public PlayerViewModel get() {
    // Java evaluates arguments from left to right, so the providers run in a fixed sequence from
    // contextProvider through savedStateHandleProvider. A provider with side effects or a costly
    // first build therefore runs in that order. If any provider throws, the providers after it are
    // not called, newInstance is never reached and no view model is created. The nth get() result
    // becomes the nth argument of newInstance.
    return newInstance(contextProvider.get(), watchProgressRepositoryProvider.get(), metaRepositoryProvider.get(), streamRepositoryProvider.get(), addonRepositoryProvider.get(), catalogRepositoryProvider.get(), pluginManagerProvider.get(), subtitleRepositoryProvider.get(), parentalGuideRepositoryProvider.get(), trackingScrobbleCoordinatorProvider.get(), traktEpisodeMappingServiceProvider.get(), skipIntroRepositoryProvider.get(), playerSettingsDataStoreProvider.get(), deviceLocalPlayerPreferencesProvider.get(), streamLinkCacheDataStoreProvider.get(), streamBadgeSettingsDataStoreProvider.get(), bingeGroupCacheDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), watchedItemsPreferencesProvider.get(), watchedSeriesStateHolderProvider.get(), trackPreferenceDataStoreProvider.get(), audioDelayRouteDataStoreProvider.get(), torrentServiceProvider.get(), torrentSettingsProvider.get(), tmdbServiceProvider.get(), tmdbMetadataServiceProvider.get(), tmdbSettingsDataStoreProvider.get(), mdbListRepositoryProvider.get(), mdbListSettingsDataStoreProvider.get(), mdbListWatchlistDataSourceProvider.get(), simklSyncRepositoryProvider.get(), trailerPlayerPoolProvider.get(), trailerServiceProvider.get(), trailerSettingsDataStoreProvider.get(), traktRelatedServiceProvider.get(), traktAuthDataStoreProvider.get(), traktSettingsDataStoreProvider.get(), directDebridResolverProvider.get(), directDebridStreamPreparerProvider.get(), cloudLibraryRepositoryProvider.get(), cloudPlaybackProgressStoreProvider.get(), cloudPlaybackSessionStoreProvider.get(), streamBadgePresentationProvider.get(), debridSettingsDataStoreProvider.get(), playbackIssueReportRepositoryProvider.get(), externalPlaybackTrackerProvider.get(), subtitleFileCacheProvider.get(), prefetchSelectionSupplierProvider.get(), screensaverControllerProvider.get(), tvRecommendationManagerProvider.get(), themeDataStoreProvider.get(), obrelioCredentialsStoreProvider.get(), okHttpClientProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point for wiring code. It only calls the private constructor with the same 54
   * providers in the same order, and it resolves none of them, so getting a factory builds no
   * dependencies and triggers no side effects from them.
   */
  public static PlayerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<SubtitleRepository> subtitleRepositoryProvider,
      Provider<ParentalGuideRepository> parentalGuideRepositoryProvider,
      Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider,
      Provider<TraktEpisodeMappingService> traktEpisodeMappingServiceProvider,
      Provider<SkipIntroRepository> skipIntroRepositoryProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<DeviceLocalPlayerPreferences> deviceLocalPlayerPreferencesProvider,
      Provider<StreamLinkCacheDataStore> streamLinkCacheDataStoreProvider,
      Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider,
      Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<TrackPreferenceDataStore> trackPreferenceDataStoreProvider,
      Provider<AudioDelayRouteDataStore> audioDelayRouteDataStoreProvider,
      Provider<TorrentService> torrentServiceProvider,
      Provider<TorrentSettings> torrentSettingsProvider, Provider<TmdbService> tmdbServiceProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<MDBListRepository> mdbListRepositoryProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<MDBListWatchlistDataSource> mdbListWatchlistDataSourceProvider,
      Provider<SimklSyncRepository> simklSyncRepositoryProvider,
      Provider<TrailerPlayerPool> trailerPlayerPoolProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<TraktRelatedService> traktRelatedServiceProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<DirectDebridResolver> directDebridResolverProvider,
      Provider<DirectDebridStreamPreparer> directDebridStreamPreparerProvider,
      Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider,
      Provider<CloudLibraryPlaybackProgressStore> cloudPlaybackProgressStoreProvider,
      Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider,
      Provider<StreamBadgePresentation> streamBadgePresentationProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<PlaybackIssueReportRepository> playbackIssueReportRepositoryProvider,
      Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider,
      Provider<SubtitleFileCache> subtitleFileCacheProvider,
      Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider,
      Provider<ScreensaverController> screensaverControllerProvider,
      Provider<TvRecommendationManager> tvRecommendationManagerProvider,
      Provider<ThemeDataStore> themeDataStoreProvider,
      Provider<ObrelioCredentialsStore> obrelioCredentialsStoreProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Forwards each provider unchanged. Java generics are invariant and every provider here has a
    // different type argument, so passing two providers in swapped order would fail to compile
    // instead of silently storing one in the other's field.
    return new PlayerViewModel_Factory(contextProvider, watchProgressRepositoryProvider, metaRepositoryProvider, streamRepositoryProvider, addonRepositoryProvider, catalogRepositoryProvider, pluginManagerProvider, subtitleRepositoryProvider, parentalGuideRepositoryProvider, trackingScrobbleCoordinatorProvider, traktEpisodeMappingServiceProvider, skipIntroRepositoryProvider, playerSettingsDataStoreProvider, deviceLocalPlayerPreferencesProvider, streamLinkCacheDataStoreProvider, streamBadgeSettingsDataStoreProvider, bingeGroupCacheDataStoreProvider, layoutPreferenceDataStoreProvider, watchedItemsPreferencesProvider, watchedSeriesStateHolderProvider, trackPreferenceDataStoreProvider, audioDelayRouteDataStoreProvider, torrentServiceProvider, torrentSettingsProvider, tmdbServiceProvider, tmdbMetadataServiceProvider, tmdbSettingsDataStoreProvider, mdbListRepositoryProvider, mdbListSettingsDataStoreProvider, mdbListWatchlistDataSourceProvider, simklSyncRepositoryProvider, trailerPlayerPoolProvider, trailerServiceProvider, trailerSettingsDataStoreProvider, traktRelatedServiceProvider, traktAuthDataStoreProvider, traktSettingsDataStoreProvider, directDebridResolverProvider, directDebridStreamPreparerProvider, cloudLibraryRepositoryProvider, cloudPlaybackProgressStoreProvider, cloudPlaybackSessionStoreProvider, streamBadgePresentationProvider, debridSettingsDataStoreProvider, playbackIssueReportRepositoryProvider, externalPlaybackTrackerProvider, subtitleFileCacheProvider, prefetchSelectionSupplierProvider, screensaverControllerProvider, tvRecommendationManagerProvider, themeDataStoreProvider, obrelioCredentialsStoreProvider, okHttpClientProvider, savedStateHandleProvider);
  }

  /**
   * Builds a PlayerViewModel from dependencies that are already resolved, without touching any
   * provider. get calls this, and other code can call it directly, for example a test that
   * supplies its own instances. It does no checks of its own, so null or unusual arguments reach
   * the PlayerViewModel constructor exactly as passed.
   */
  public static PlayerViewModel newInstance(Context context,
      WatchProgressRepository watchProgressRepository, MetaRepository metaRepository,
      StreamRepository streamRepository, AddonRepository addonRepository,
      CatalogRepository catalogRepository, PluginManager pluginManager,
      SubtitleRepository subtitleRepository, ParentalGuideRepository parentalGuideRepository,
      TrackingScrobbleCoordinator trackingScrobbleCoordinator,
      TraktEpisodeMappingService traktEpisodeMappingService, SkipIntroRepository skipIntroRepository,
      PlayerSettingsDataStore playerSettingsDataStore,
      DeviceLocalPlayerPreferences deviceLocalPlayerPreferences,
      StreamLinkCacheDataStore streamLinkCacheDataStore,
      StreamBadgeSettingsDataStore streamBadgeSettingsDataStore,
      BingeGroupCacheDataStore bingeGroupCacheDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      WatchedItemsPreferences watchedItemsPreferences,
      WatchedSeriesStateHolder watchedSeriesStateHolder,
      TrackPreferenceDataStore trackPreferenceDataStore,
      AudioDelayRouteDataStore audioDelayRouteDataStore, TorrentService torrentService,
      TorrentSettings torrentSettings, TmdbService tmdbService,
      TmdbMetadataService tmdbMetadataService, TmdbSettingsDataStore tmdbSettingsDataStore,
      MDBListRepository mdbListRepository, MDBListSettingsDataStore mdbListSettingsDataStore,
      MDBListWatchlistDataSource mdbListWatchlistDataSource,
      SimklSyncRepository simklSyncRepository, TrailerPlayerPool trailerPlayerPool,
      TrailerService trailerService, TrailerSettingsDataStore trailerSettingsDataStore,
      TraktRelatedService traktRelatedService, TraktAuthDataStore traktAuthDataStore,
      TraktSettingsDataStore traktSettingsDataStore, DirectDebridResolver directDebridResolver,
      DirectDebridStreamPreparer directDebridStreamPreparer,
      CloudLibraryRepository cloudLibraryRepository,
      CloudLibraryPlaybackProgressStore cloudPlaybackProgressStore,
      CloudLibraryPlaybackSessionStore cloudPlaybackSessionStore,
      StreamBadgePresentation streamBadgePresentation, DebridSettingsDataStore debridSettingsDataStore,
      PlaybackIssueReportRepository playbackIssueReportRepository,
      ExternalPlaybackTracker externalPlaybackTracker, SubtitleFileCache subtitleFileCache,
      PrefetchSelectionSupplier prefetchSelectionSupplier,
      ScreensaverController screensaverController, TvRecommendationManager tvRecommendationManager,
      ThemeDataStore themeDataStore, ObrelioCredentialsStore obrelioCredentialsStore,
      OkHttpClient okHttpClient, SavedStateHandle savedStateHandle) {
    // Passes all 54 values to the PlayerViewModel constructor in the order received, with no
    // conversion. What each one is used for, and whether null is accepted for it, depends on that
    // constructor.
    return new PlayerViewModel(context, watchProgressRepository, metaRepository, streamRepository, addonRepository, catalogRepository, pluginManager, subtitleRepository, parentalGuideRepository, trackingScrobbleCoordinator, traktEpisodeMappingService, skipIntroRepository, playerSettingsDataStore, deviceLocalPlayerPreferences, streamLinkCacheDataStore, streamBadgeSettingsDataStore, bingeGroupCacheDataStore, layoutPreferenceDataStore, watchedItemsPreferences, watchedSeriesStateHolder, trackPreferenceDataStore, audioDelayRouteDataStore, torrentService, torrentSettings, tmdbService, tmdbMetadataService, tmdbSettingsDataStore, mdbListRepository, mdbListSettingsDataStore, mdbListWatchlistDataSource, simklSyncRepository, trailerPlayerPool, trailerService, trailerSettingsDataStore, traktRelatedService, traktAuthDataStore, traktSettingsDataStore, directDebridResolver, directDebridStreamPreparer, cloudLibraryRepository, cloudPlaybackProgressStore, cloudPlaybackSessionStore, streamBadgePresentation, debridSettingsDataStore, playbackIssueReportRepository, externalPlaybackTracker, subtitleFileCache, prefetchSelectionSupplier, screensaverController, tvRecommendationManager, themeDataStore, obrelioCredentialsStore, okHttpClient, savedStateHandle);
  }
}
