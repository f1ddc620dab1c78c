/*
 * Builds `StreamScreenViewModel` instances for dependency injection. `create()` captures 22
 * providers, one for each constructor dependency, including the `SavedStateHandle`. Each `get()`
 * call then resolves every provider and passes the results positionally to `newInstance()`, which
 * calls the view model constructor. No state is shared between calls beyond the stored providers.
 * Whether two view models share a repository, cache or service depends on how each supplied
 * provider is scoped, not on this factory.
 */
package com.sysalin.tv.ui.screens.stream;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.sysalin.tv.core.debrid.DebridStreamPresentation;
import com.sysalin.tv.core.debrid.DirectDebridResolver;
import com.sysalin.tv.core.debrid.DirectDebridStreamPreparer;
import com.sysalin.tv.core.player.ExternalPlaybackTracker;
import com.sysalin.tv.core.player.SubtitleFileCache;
import com.sysalin.tv.core.plugin.PluginManager;
import com.sysalin.tv.core.streams.StreamBadgePresentation;
import com.sysalin.tv.core.torrent.TorrentService;
import com.sysalin.tv.core.torrent.TorrentSettings;
import com.sysalin.tv.core.tracking.TrackingScrobbleCoordinator;
import com.sysalin.tv.data.local.BingeGroupCacheDataStore;
import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore;
import com.sysalin.tv.data.local.StreamLinkCacheDataStore;
import com.sysalin.tv.domain.repository.AddonRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.StreamRepository;
import com.sysalin.tv.domain.repository.SubtitleRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements `Factory<StreamScreenViewModel>`, so the dependency graph can hold it as a provider
 * and ask it for a fresh view model on demand.
 */
public final class StreamScreenViewModel_Factory implements Factory<StreamScreenViewModel> {
  /**
   * Providers are stored unresolved. No dependency is created when the factory is built; each one
   * is created only inside `get()`, and again on every call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<StreamRepository> streamRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<StreamLinkCacheDataStore> streamLinkCacheDataStoreProvider;

  private final Provider<StreamBadgePresentation> streamBadgePresentationProvider;

  private final Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider;

  private final Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider;

  private final Provider<TorrentSettings> torrentSettingsProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider;

  private final Provider<DirectDebridResolver> directDebridResolverProvider;

  private final Provider<DirectDebridStreamPreparer> directDebridStreamPreparerProvider;

  private final Provider<DebridStreamPresentation> debridStreamPresentationProvider;

  private final Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider;

  private final Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider;

  private final Provider<SubtitleRepository> subtitleRepositoryProvider;

  private final Provider<SubtitleFileCache> subtitleFileCacheProvider;

  private final Provider<TorrentService> torrentServiceProvider;

  /**
   * Supplies the saved-state handle for the view model, so the view model can read arguments or
   * restore state that survives process recreation.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only through `create()`. Parameter order must match the field list
   * and the order used in `create()`, because the arguments are positional.
   */
  private StreamScreenViewModel_Factory(Provider<Context> contextProvider,
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<StreamLinkCacheDataStore> streamLinkCacheDataStoreProvider,
      Provider<StreamBadgePresentation> streamBadgePresentationProvider,
      Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider,
      Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider,
      Provider<TorrentSettings> torrentSettingsProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider,
      Provider<DirectDebridResolver> directDebridResolverProvider,
      Provider<DirectDebridStreamPreparer> directDebridStreamPreparerProvider,
      Provider<DebridStreamPresentation> debridStreamPresentationProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider,
      Provider<SubtitleRepository> subtitleRepositoryProvider,
      Provider<SubtitleFileCache> subtitleFileCacheProvider,
      Provider<TorrentService> torrentServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Plain assignments with no null checks. A null provider is accepted here and fails only when
    // `get()` dereferences it.
    this.contextProvider = contextProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.pluginManagerProvider = pluginManagerProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.streamLinkCacheDataStoreProvider = streamLinkCacheDataStoreProvider;
    this.streamBadgePresentationProvider = streamBadgePresentationProvider;
    this.streamBadgeSettingsDataStoreProvider = streamBadgeSettingsDataStoreProvider;
    this.bingeGroupCacheDataStoreProvider = bingeGroupCacheDataStoreProvider;
    this.torrentSettingsProvider = torrentSettingsProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.trackingScrobbleCoordinatorProvider = trackingScrobbleCoordinatorProvider;
    this.directDebridResolverProvider = directDebridResolverProvider;
    this.directDebridStreamPreparerProvider = directDebridStreamPreparerProvider;
    this.debridStreamPresentationProvider = debridStreamPresentationProvider;
    this.debridSettingsDataStoreProvider = debridSettingsDataStoreProvider;
    this.externalPlaybackTrackerProvider = externalPlaybackTrackerProvider;
    this.subtitleRepositoryProvider = subtitleRepositoryProvider;
    this.subtitleFileCacheProvider = subtitleFileCacheProvider;
    this.torrentServiceProvider = torrentServiceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Each call constructs a new `StreamScreenViewModel` through `newInstance`, so repeated calls
   * never return a cached instance from this factory.
   */
  @Override
  public StreamScreenViewModel get() {
    // Calls each provider's `get()` once, in the same order as the `newInstance` parameters. An
    // exception thrown by any provider aborts the call before the view model is constructed.
    // Several parameters share no type with their neighbours, so a swapped order usually fails to
    // compile rather than misbinding.
    return newInstance(contextProvider.get(), streamRepositoryProvider.get(), addonRepositoryProvider.get(), pluginManagerProvider.get(), metaRepositoryProvider.get(), playerSettingsDataStoreProvider.get(), streamLinkCacheDataStoreProvider.get(), streamBadgePresentationProvider.get(), streamBadgeSettingsDataStoreProvider.get(), bingeGroupCacheDataStoreProvider.get(), torrentSettingsProvider.get(), watchProgressRepositoryProvider.get(), trackingScrobbleCoordinatorProvider.get(), directDebridResolverProvider.get(), directDebridStreamPreparerProvider.get(), debridStreamPresentationProvider.get(), debridSettingsDataStoreProvider.get(), externalPlaybackTrackerProvider.get(), subtitleRepositoryProvider.get(), subtitleFileCacheProvider.get(), torrentServiceProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point that wraps the given providers in a new factory. It validates nothing, and
   * each call returns a distinct factory object.
   */
  public static StreamScreenViewModel_Factory create(Provider<Context> contextProvider,
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<StreamLinkCacheDataStore> streamLinkCacheDataStoreProvider,
      Provider<StreamBadgePresentation> streamBadgePresentationProvider,
      Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider,
      Provider<BingeGroupCacheDataStore> bingeGroupCacheDataStoreProvider,
      Provider<TorrentSettings> torrentSettingsProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<TrackingScrobbleCoordinator> trackingScrobbleCoordinatorProvider,
      Provider<DirectDebridResolver> directDebridResolverProvider,
      Provider<DirectDebridStreamPreparer> directDebridStreamPreparerProvider,
      Provider<DebridStreamPresentation> debridStreamPresentationProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider,
      Provider<SubtitleRepository> subtitleRepositoryProvider,
      Provider<SubtitleFileCache> subtitleFileCacheProvider,
      Provider<TorrentService> torrentServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Forwards all 22 providers in constructor order.
    return new StreamScreenViewModel_Factory(contextProvider, streamRepositoryProvider, addonRepositoryProvider, pluginManagerProvider, metaRepositoryProvider, playerSettingsDataStoreProvider, streamLinkCacheDataStoreProvider, streamBadgePresentationProvider, streamBadgeSettingsDataStoreProvider, bingeGroupCacheDataStoreProvider, torrentSettingsProvider, watchProgressRepositoryProvider, trackingScrobbleCoordinatorProvider, directDebridResolverProvider, directDebridStreamPreparerProvider, debridStreamPresentationProvider, debridSettingsDataStoreProvider, externalPlaybackTrackerProvider, subtitleRepositoryProvider, subtitleFileCacheProvider, torrentServiceProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved. This lets callers that hold
   * concrete instances bypass the providers, and it is the single place `get()` funnels through.
   */
  public static StreamScreenViewModel newInstance(Context context,
      StreamRepository streamRepository, AddonRepository addonRepository,
      PluginManager pluginManager, MetaRepository metaRepository,
      PlayerSettingsDataStore playerSettingsDataStore,
      StreamLinkCacheDataStore streamLinkCacheDataStore,
      StreamBadgePresentation streamBadgePresentation,
      StreamBadgeSettingsDataStore streamBadgeSettingsDataStore,
      BingeGroupCacheDataStore bingeGroupCacheDataStore, TorrentSettings torrentSettings,
      WatchProgressRepository watchProgressRepository,
      TrackingScrobbleCoordinator trackingScrobbleCoordinator,
      DirectDebridResolver directDebridResolver,
      DirectDebridStreamPreparer directDebridStreamPreparer,
      DebridStreamPresentation debridStreamPresentation,
      DebridSettingsDataStore debridSettingsDataStore,
      ExternalPlaybackTracker externalPlaybackTracker, SubtitleRepository subtitleRepository,
      SubtitleFileCache subtitleFileCache, TorrentService torrentService,
      SavedStateHandle savedStateHandle) {
    // Argument order here must follow the `StreamScreenViewModel` constructor exactly. Any change
    // to that constructor needs matching edits in this method, in `get()`, in `create()` and in
    // the constructor above.
    return new StreamScreenViewModel(context, streamRepository, addonRepository, pluginManager, metaRepository, playerSettingsDataStore, streamLinkCacheDataStore, streamBadgePresentation, streamBadgeSettingsDataStore, bingeGroupCacheDataStore, torrentSettings, watchProgressRepository, trackingScrobbleCoordinator, directDebridResolver, directDebridStreamPreparer, debridStreamPresentation, debridSettingsDataStore, externalPlaybackTracker, subtitleRepository, subtitleFileCache, torrentService, savedStateHandle);
  }
}
